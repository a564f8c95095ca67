package CR7.Football2012;

/**
 * Thrown when an attempt is made to open a record store that does not exist.
 */
public class RecordStoreNotFoundException extends RecordStoreException {

	  /**
	   * Carries only a message, like its parent exception.
	   */
	  public RecordStoreNotFoundException(String message) {
	    	super(message);
	    }

}
