/*
 * Screen that lets the user crop an image. It reads a CutParams extra under EXTRA_DATA and waits
 * for the first window focus, when the cut view has its size, before loading the image into it.
 * Confirm takes the cropped bitmap, shows progress and hands the bitmap to a CutImageRunnable on a
 * new thread. Cancel just finishes.
 */
package android.common.framework.cutimage;

import android.common.framework.ACBaseActivity;
import android.common.framework.R;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import java.io.Serializable;

public class ACCutImageActivity extends ACBaseActivity implements View.OnClickListener {
    public static final String EXTRA_IMAGE_DATA = "img_data";
    public static final String EXTRA_DATA = "data";
    private Button cancelButton,confirmButton;
    private ACCutImageView cutImageView;

    /**
     * True until the first focus change. loadImage reads the view's width and height, and these
     * are still zero before layout, so loading waits for focus and happens once.
     */
    private boolean pendingCut = true;

    private CutParams cutParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.LayoutRes.activity_cut_image);
        // The extra must be present. If it is missing, cutParams stays null and the load in
        // onWindowFocusChanged throws a NullPointerException.
        cutParams = (CutParams)getIntent().getSerializableExtra(EXTRA_DATA);
        cutImageView = (ACCutImageView)findViewById(R.IdRes.cut_image_view);

        confirmButton = (Button)findViewById(R.IdRes.btn_confirm);
        cancelButton = (Button)findViewById(R.IdRes.btn_cancel);

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if(pendingCut){
            pendingCut = false;
            cutImageView.loadImage(cutParams.getPath(), cutParams.getWidth(), cutParams.getHeight());
        }
    }

    @Override
    public void onClick(View v) {
        if(v == confirmButton){
            saveCroppedImage(cutImageView.getCroppedBitmap());
        }
        else if(v == cancelButton){
            finish();
        }
    }

    private void saveCroppedImage(Bitmap bmp){
        showProgress("");
        // The crop itself is computed on the UI thread in onClick. Only the runnable's work runs
        // on the new thread, while the progress dialog is showing.
        new Thread(new CutImageRunnable(this, bmp)).start();
    }

    /**
     * 截图参数
     */
    public final static class CutParams implements Serializable{
        private static final long serialVersionUID = -7463612142906803304L;
        private String path;   // 图片路径
        /**
         * Both default to 500 when the no-argument constructor is used. The cut view uses them as
         * the crop box's starting size on screen and as the output bitmap's size in pixels.
         */
        private int width = 500;     // 期望宽度
        private int height = 500;    // 期望高度

        public CutParams(){

        }

        public CutParams(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public CutParams(String path, int width, int height) {
            this.path = path;
            this.width = width;
            this.height = height;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }

}
