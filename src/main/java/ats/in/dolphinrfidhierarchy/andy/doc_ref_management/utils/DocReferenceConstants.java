package ats.in.dolphinrfidhierarchy.andy.doc_ref_management.utils;

/**
 * Directory names and intent extra keys shared by the document-reference (ILMS) screens.
 */
public class DocReferenceConstants {

	/** Folder under getFilesDir() that holds the encrypted ILMS ".txt" files. */
	public static final String _APPLICATION_SECURE_DIRECTORY = "secure";

	/** Folder inside the secure folder that holds the signature images. */
	public static final String _APPLICATION_SECURE_SIGNATURE_IMAGES_DIRECTORY = "signature_images";

	/** Extra keys used between the file list and the audit screen. */
	public static final String _APPLICATION_FILE_ITEM_ID = "ilms_file_item_id";
	public static final String _APPLICATION_FILE_NAME = "ilms_file_name";
	public static final String _APPLICATION_SEND_SERIALIZABLE_OBJECT = "ilms_file_dispatch";
	public static final String _APPLICATION_SEND_OBJECT_POSITION = "ilms_file_dispatch_position";

	private DocReferenceConstants() {
	}
}
