#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar (and target/aar-test), puts each classes.jar on
# the class path (target/classes, target/test-classes), and runs Debian's aapt over the app's res/
# and every AAR's res/: it writes R.java for the app's R packages and the libraries', and the
# resource package (target/resources.ap_) that Robolectric reads through test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$(pwd)
target=$base/target
framework=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f "$framework" ]; then
	echo "aapt and $framework are needed: apt-get install aapt android-framework-res" >&2
	exit 1
fi
# R packages of the app's own code, beside the manifest's package
packages="com.quararex.starapp.app.rsxapp:com.jaltelio.QDLoginSDK:com.quararex.sdosdk"
res_args=()

unpack() {
	local aar=$1 classes=$2
	local dir=$target/aar-unpacked/$(basename "$aar" .aar)
	if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
		rm -rf "$dir"
		mkdir -p "$dir"
		unzip -qo "$aar" -d "$dir"
	fi
	mkdir -p "$classes"
	if [ -f "$dir/classes.jar" ]; then
		# exit code 11: the jar holds nothing but META-INF
		unzip -qo "$dir/classes.jar" -d "$classes" -x 'META-INF/*' || [ $? -eq 11 ]
	fi
	if [ -s "$dir/R.txt" ]; then
		local pkg
		pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
		packages="$packages:$pkg"
	fi
	if [ -d "$dir/res" ]; then
		res_args+=(-S "$dir/res")
	fi
}

for aar in "$target"/aar/*.aar; do
	unpack "$aar" "$target/classes"
done
for aar in "$target"/aar-test/*.aar; do
	[ -e "$aar" ] && unpack "$aar" "$target/test-classes"
done

rm -rf "$target/generated-sources/r"
mkdir -p "$target/generated-sources/r"
assets=()
if [ -d src/main/assets ]; then
	assets=(-A src/main/assets)
fi
aapt package -f -m --auto-add-overlay --no-version-vectors \
	-M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" \
	-I "$framework" -J "$target/generated-sources/r" \
	--extra-packages "$packages" -F "$target/resources.ap_"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.teldatix.nn
PROPS
