package library;

/**
 * Stand-in for the HTTP library's text handler (the library cannot be had): the answer's body, or
 * why there is none, on the main thread.
 */
public abstract class TextResponseHandler {
    public abstract void onSuccess(String content);

    public abstract void onFailure(String failInfo);
}
