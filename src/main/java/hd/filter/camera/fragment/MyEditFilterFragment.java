/*
 * Filter-edit fragment with a press-and-hold compare control. Touching the compare view hides the
 * SDK's lsq_imageWrapView and shows imageWrapView, loaded by Glide from getTempFilePath. Lifting
 * or cancelling the touch swaps the two views back.
 */
package hd.filter.camera.fragment;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import hd.filter.camera.R;

import java.io.File;

import org.lasque.tusdk.impl.components.filter.TuEditFilterFragment;

/*
* 滤镜编辑对比
* */

public class MyEditFilterFragment extends TuEditFilterFragment{
    private ImageView imageWrapView;
    private LinearLayout compare;
    @Override
    protected void loadView(ViewGroup view) {
        super.loadView(view);
        // One listener serves both click and touch; its click handler is empty, so the touch
        // handler does all the work.
        ButtonListener B = new ButtonListener();
        compare = (LinearLayout) getViewById(R.id.compare);
        imageWrapView = (ImageView) getViewById(R.id.imageWrapView);
        compare.setOnClickListener(B);
        compare.setOnTouchListener(B);
    }

    @Override
    public File getTempFilePath() {
        return super.getTempFilePath();
    }

    class ButtonListener implements View.OnClickListener,View.OnTouchListener{

        @Override
        public void onClick(View v) {

        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            if (v.getId()==R.id.compare){
                if (event.getAction()== MotionEvent.ACTION_UP || event.getAction()== MotionEvent.ACTION_CANCEL){
                    Log.d("reg", "松开");
                    getViewById(R.id.lsq_imageWrapView).setVisibility(View.VISIBLE);
                    imageWrapView.setVisibility(View.GONE);

                }else if (event.getAction()== MotionEvent.ACTION_DOWN){
                    getViewById(R.id.lsq_imageWrapView).setVisibility(View.GONE);
                    imageWrapView.setVisibility(View.VISIBLE);
                    // Glide loads only when a temp file exists; otherwise the overlay is shown
                    // without new content.
                    if (MyEditFilterFragment.this.getTempFilePath()!=null){
                        Glide.with(getActivity()).load(getTempFilePath()).into(imageWrapView);
                    }
                }
            }
            // Returns false in every case, so the touch is not consumed and other handling still
            // sees it.
            return false;
        }
    }
}
