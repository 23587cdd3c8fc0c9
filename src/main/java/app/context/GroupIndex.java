/*
 * Maps each filter group to the drawable resource id of its cover image, one public static int per
 * group. The fields can be reassigned at run time, and any code that reads them afterwards sees
 * the new id.
 */
package app.context;

/**
 * The cover of each filter group. Read at run time (not final).
 */
public abstract class GroupIndex {
    /**
     * Each initial value comes from the app's R class when GroupIndex is first loaded.
     */
    public static int origin = hd.filter.camera.R.drawable.filter_origin_makeup;
    public static int ziran = hd.filter.camera.R.drawable.filter_ziran_makeup;
    public static int zhiganhui = hd.filter.camera.R.drawable.filter_zhiganhui_makeup;
    public static int mitao = hd.filter.camera.R.drawable.filter_mitao_makeup;
    public static int bailiang = hd.filter.camera.R.drawable.filter_bailiang_makeup;
    public static int fennen = hd.filter.camera.R.drawable.filter_fennen_makeup;
    public static int lengsediao = hd.filter.camera.R.drawable.filter_lengsediao_makeup;
    public static int nuansediao = hd.filter.camera.R.drawable.filter_nuansediao_makeup;
    public static int xiaoqingxin = hd.filter.camera.R.drawable.filter_xiaoqingxin_makeup;
    public static int heibai = hd.filter.camera.R.drawable.filter_heibai_makeup;
    public static int gexing = hd.filter.camera.R.drawable.filter_gexing_makeup;
}
