package auth.signin;

/**
 * Marks SignInOptions' full constructor apart from any shorter one; only null is ever passed.
 */
final class SignInOptionsMarker {
    private SignInOptionsMarker() {
    }
}
