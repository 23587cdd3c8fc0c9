package app.makeup.adapter;

import app.makeup5.MakeupSelection;
import app.makeup5.MakeupSubOption;

/** A colour option was chosen for the item or class that holds it. */
public interface MakeupSubOptionListener {
    void onSubOptionSelected(MakeupSelection host, MakeupSubOption subOption);
}
