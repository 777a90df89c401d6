package ats.in.dolphinrfidhierarchy.andy.customexceptions;

/**
 * Thrown when an asset, tag or flag set row could not be inserted, updated or deleted during a sync.
 */
public class AssetIsetrionFail extends Exception {

	private static final long serialVersionUID = 1L;

	public AssetIsetrionFail(String message) {
		super(message);
	}
}
