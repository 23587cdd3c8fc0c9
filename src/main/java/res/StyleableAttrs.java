package res;

import hd.filter.camera.R;

/** Attribute sets the purchase screens' views read. */
public final class StyleableAttrs {
    public static int[] purchasesRadioLayoutGroup = R.styleable.PurchasesRadioLayoutGroup;
}
