package app.makeup.adapter;

import app.makeup5.MakeupBean;
import app.makeup5.MakeupClassBean;

/** A makeup item was chosen in a makeup class (the section shown, or null). */
public interface MakeuSectionListener {
    void onSectionSelected(MakeupClassBean section, MakeupBean makeupBean);
}
