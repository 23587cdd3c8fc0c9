// Stand-in for the promotion SDK's feedback settings: the package and mail address feedback goes to.
package feedback;

public final class FeedbackInfo {
    public final String packageName;
    public final String email;

    public FeedbackInfo(String packageName, String email) {
        this.packageName = packageName;
        this.email = email;
    }
}
