// Stand-in for the rating SDK's exception (rating.RateParamsException): thrown when the application
// gives no package or mail address to rate with.
package rating;

public class RateParamsException extends RuntimeException {
    public RateParamsException(String message) {
        super(message);
    }
}
