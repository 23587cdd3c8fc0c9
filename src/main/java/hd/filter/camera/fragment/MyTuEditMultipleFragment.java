/*
 * Multi-tool edit fragment with a press-and-hold compare overlay. loadView fills zhe_imageView
 * from the temp file or, failing that, from the path held by Mango, and onResume hides it again.
 * Pressing line_compare then hides the SDK's lsq_imageView and shows the overlay, and releasing
 * swaps them back. The overlay image is loaded once in loadView, not on each press.
 */
package hd.filter.camera.fragment;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import hd.filter.camera.Mango;
import hd.filter.camera.R;

import org.lasque.tusdk.impl.components.edit.TuEditMultipleFragment;

/*
* 编辑对比
* */
public class MyTuEditMultipleFragment extends TuEditMultipleFragment{
    private ImageView zhe_imageView;
    private LinearLayout line_compare;


    @Override
    protected void loadView(ViewGroup view) {
        super.loadView(view);
        ButtonListener b =new ButtonListener();
        line_compare = (LinearLayout) getViewById(R.id.line_compare);
        zhe_imageView = (ImageView) getViewById(R.id.zhe_imageView);
        line_compare.setOnClickListener(b);
        line_compare.setOnTouchListener(b);
        // The temp file takes priority over Mango.getPath(); if both are null, the overlay stays
        // without an image.
        if (getTempFilePath()!=null){
            zhe_imageView.setVisibility(View.VISIBLE);
            Glide.with(getActivity()).load(getTempFilePath()).into(zhe_imageView);
        }else if (Mango.getPath()!=null){
            zhe_imageView.setVisibility(View.VISIBLE);
            Glide.with(getActivity()).load(Mango.getPath()).into(zhe_imageView);
        }

    }

    @Override
    public Bitmap getImage() {
        return super.getImage();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keeps the overlay hidden until the compare view is pressed.
        zhe_imageView.setVisibility(View.GONE);



    }

    class ButtonListener implements View.OnClickListener,View.OnTouchListener{

        @Override
        public void onClick(View v) {

        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            if (v.getId()==R.id.line_compare){
                // Only ACTION_UP restores the SDK view; ACTION_CANCEL and moves leave the current
                // state as it is.
                if (event.getAction()== MotionEvent.ACTION_UP){
                    getViewById(R.id.lsq_imageView).setVisibility(View.VISIBLE);
                    zhe_imageView.setVisibility(View.GONE);

                }else if (event.getAction()== MotionEvent.ACTION_DOWN){
                    getViewById(R.id.lsq_imageView).setVisibility(View.GONE);
                    zhe_imageView.setVisibility(View.VISIBLE);

                }

            }
            // False leaves the event unconsumed.
            return false;
        }
    }


}
