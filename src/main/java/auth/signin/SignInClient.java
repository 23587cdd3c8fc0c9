package auth.signin;

/**
 * This extends the client type that both builders' a(...) methods return.
 */
public interface SignInClient extends bd.a_2.f_2
{
    void setClient(Ed.e_2 p0);
    
    void disconnect();
}
