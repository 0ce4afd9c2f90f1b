package app.server;

/**
 * Abstracts the call used to send service requests.
 */
public interface ServiceTransport {
   /**
    * Sends a request and returns the response body.
    *
    * @param url     full URL including query string
    * @param timeout call timeout
    * @return the response body, or {@code null} on failure
    */
   String post(String url, long timeout);
}
