package fenvaro.gallery.ui.base.detail;

import core.GalleryDetailActivityComponent;

import android.content.Context;

abstract public class GalleryDetailActivityBase extends BaseDetailActivity {

    public boolean injected = false;

    /**
     * Registered from the constructor, so the callback is in place before any lifecycle method
     * runs.
     */
    public GalleryDetailActivityBase() {
        registerInjectionCallback();
    }

    private void registerInjectionCallback() {
        b0(new d.b_2() {
            @Override
            public void a(Context context) {
                inject();
            }
        });
    }

    @Override
    public void inject(){
        if(!injected){
            // The flag is set first, so later callbacks skip injection.
            injected = true;
            ((GalleryDetailActivityComponent) ((Sh.c_2) Sh.e_2.a(this)).O0())
                    .inject((GalleryDetailActivity) Sh.e_2.a(this));
        }
    }

}
