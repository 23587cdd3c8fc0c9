package ads.loader;

/**
 * 广告组件接口规范。
 */
public interface AdComponent extends Clearable {

}
