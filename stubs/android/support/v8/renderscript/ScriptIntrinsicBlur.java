/*
 * Stand-in for the support library's renderscript v8 ScriptIntrinsicBlur, which no registry
 * serves: blurs in Java, with three box blurs across and down (close to a Gaussian of the given
 * radius, 0 < radius <= 25). Only the members the app calls.
 */
package android.support.v8.renderscript;

public class ScriptIntrinsicBlur {

	private Allocation input;
	private float radius = 5f;

	private ScriptIntrinsicBlur() {
	}

	public static ScriptIntrinsicBlur create(RenderScript rs, Element element) {
		return new ScriptIntrinsicBlur();
	}

	public void setInput(Allocation input) {
		this.input = input;
	}

	public void setRadius(float radius) {
		if (radius <= 0 || radius > 25) {
			throw new IllegalArgumentException("radius out of range (0 < r <= 25)");
		}
		this.radius = radius;
	}

	/** Writes the blurred input into output (of the same size). */
	public void forEach(Allocation output) {
		int w = input.width, h = input.height;
		int box = Math.max(0, Math.round(radius / 3f));
		int[] a = input.pixels.clone();
		int[] b = new int[a.length];
		for (int pass = 0; pass < 3 && box > 0; pass++) {
			boxBlur(a, b, w, h, box, 1, w);
			boxBlur(b, a, h, w, box, w, 1);
		}
		System.arraycopy(a, 0, output.pixels, 0, a.length);
	}

	/** Averages each pixel with those within r along lines of len pixels, step apart, lineStep from line to line. */
	private static void boxBlur(int[] in, int[] out, int len, int lines, int r, int step, int lineStep) {
		for (int line = 0; line < lines; line++) {
			int start = line * lineStep;
			for (int i = 0; i < len; i++) {
				int alpha = 0, red = 0, green = 0, blue = 0, n = 0;
				for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
					int p = in[start + k * step];
					alpha += p >>> 24;
					red += (p >> 16) & 0xff;
					green += (p >> 8) & 0xff;
					blue += p & 0xff;
					n++;
				}
				out[start + i * step] = (alpha / n) << 24 | (red / n) << 16 | (green / n) << 8 | blue / n;
			}
		}
	}
}
