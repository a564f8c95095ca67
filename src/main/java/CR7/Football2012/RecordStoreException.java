package CR7.Football2012;

/**
 * Thrown whenever an general Exception occurs in a record store operation.
 */
public class RecordStoreException extends Exception {
    /**
     * Carries only a message; there is no cause parameter.
     */
    public RecordStoreException(String message) {
    	super(message);
    }

}
