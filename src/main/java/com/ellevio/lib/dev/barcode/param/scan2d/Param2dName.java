/*
 * Maps scanner configuration commands, each a six-character tag, to enum constants with readable
 * labels. Each constant stores its tag and label through the constructor. getTag exposes the tag
 * for matching, and toString returns the label instead of the constant identifier. valueOf(String,
 * int) reads a slice of data at an offset, tries the constants in declaration order, and falls
 * back to Unknown. Param2dValue pairs a constant with a value and a response result.
 */
package com.ellevio.lib.dev.barcode.param.scan2d;

/**
 * Constant order matters because valueOf walks values() from top to bottom and returns the first
 * tag that matches, so order only changes the outcome if two tags collide.
 */
public enum Param2dName {

	/**
	 * Fallback returned by valueOf when no tag matches or the data is too short. Its tag is six
	 * spaces, so a run of six spaces in the data also resolves here, since this constant is tried
	 * first.
	 */
	Unknown("      ", "Unknown"),

	Default("DEFALT", "Default"),
	
	/**
	 * Blank lines split the constants into groups by their labels; no constant carries any code
	 * beyond its tag and label.
	 */
	Revision("REVINF", "Revision"),
	
	/**
	 * Tags starting with 232 all belong to the communication settings labelled Baudrate through
	 * TTL Level; TERMID sits in the same group.
	 */
	TerminalId("TERMID", "Terminal ID"),
	Baudrate("232BAD", "Baudrate"),
	WordLength("232WRD", "Word Length"),
	ReceiverTimeout("232LPT", "Receiver Timeout"),	
	RtsCts("232CTS", "RTS/CTS"),
	XonXoff("232XON", "XON/XOFF"),
	AckNak("232ACK", "ACK/NAK"),
	TtlLevel("232INV", "TTL Level"),
	
	ImageVga("IMGVGA", "Image VGA"),
	
	/**
	 * Good-read feedback group: beeper volume, frequency, duration and count, the LED and its
	 * polarity, and the delay after a good read.
	 */
	Beep("BEPBEP", "Beeper - Good Read"),
	BeepVolume("BEPLVL", "Beeper Volume - Good Read"),
	BeepFreq("BEPFG1", "Beeper Frequency - Good Read"),
	BeepDuration("BEPBIP", "Beeper Duration - Good Read"),
	Led("BEPLED", "LED - Good Read"),
	
	LedPolarity("GRDINV", "LED Good Read Polarity"),
	BeepNumber("BEPRPT", "Number of Beeps - Good Read"),
	BeepPolarity("BEPINV", "Beep Polarity"),
	GoodReadDelay("DLYGRD", "Good Read Delay"),
	
	/**
	 * Trigger group, where most tags begin with TRG; DLYRRD is grouped here by its label even
	 * though its stem is DLY.
	 */
	TriggerMode("TRGMOD", "Trigger Mode"),	
	ReadTimeout("TRGSTO", "Read Timeout"),
	LowPowerTimeout("TRGLPT", "Low Power Timeout Timer"),
	LedAfterDecode("TRGPCK", "Presentation LED Behavior after Decode"),
	LedTimeout("TRGOTO", "Presentation LED Timeout"),
	PresentSensitifity("TRGPMS", "Presentation Sensitivity"),
	HandsFreeTimeout("TRGPTO", "Hands Free Timeout"),
	RereadDelay("DLYRRD", "Reread Delay"),
	
	LedPowerLevel("PWRLDC", "LED Power Level"),
	IlluminationLights("SCNLED", "Illumination Lights"),
	ImagerTimeout("SDRTIM", "Imager Timeout"),
	AimerDelay("SCNDLY", "Aimer Delay"),
	AimerMode("SCNAIM", "Aimer Mode"),
	
	/**
	 * Centering window command followed by four commands, one for each edge of the window.
	 */
	CenterWindow("DECWIN", "Centering Window"),
	CenterWindowLeft("DECLFT", "Left of Centering Window"),
	CenterWindowRight("DECRGT", "Right of Centering Window"),
	CenterWindowTop("DECTOP", "Top Of Centering Window"),
	CenterWindowBottom("DECBOT", "Bottom of Centering Window"),
	
	DecodeMode("DECMOD", "Decode Search Mode"),
	EnterSequence("SEQBLK", "Enter Sequence"),
	DefaultSequence("SEQDFT", "Default Sequence"),
	RequireSequence("SEQ_EN", "Require Output Sequence"),
	MultipleSymbols("SHOTGN", "Multiple Symbols"),
	
	NoRead("SHWNRD", "No Read"),
	
	PrintWeight("PRTWGT", "Print Weight"),
	
	VideoReverse("VIDREV", "Video Reverse"),
	WorkingOrientation("ROTATN", "Working Orientation"),
	
	/**
	 * Prefix and suffix commands come in add, clear-one and clear-all forms, with tags ending in
	 * 2.
	 */
	AddAllCRSuffix("VSUFCR", "Add CR Suffix to All Symbologies"),
	AddPrefix("PREBK2", "Add Prefix"),
	ClearOnePrefix("PRECL2", "Clear One Prefix"),
	ClearAllPrefix("PRECA2", "Clear All Prefixes"),
	AddSuffix("SUFBK2", "Add Suffix"),
	ClearOneSuffix("SUFCL2", "Clear One Suffix"),
	ClearAllSuffix("SUFCA2", "Clear All Suffixes"),
	FuncCodeTransmit("RMVFNC", "Function Code Transmit"),
	
	/**
	 * Delay commands; the labels separate an intercharacter delay range from its length.
	 */
	IntercharacterDelay("DLYCHR", "Intercharacter Delay Range"),
	IntercharacterDelayLength("DLYCRX", "Intercharacter Delay Length"),
	CharacterTriggerDelay("DLY_XX", "Character to Trigger Delay"),	
	InterfunctionDelay("DLYFNC", "Interfunction Delay"),
	IntermessageDealy("DLYMSG", "Intermessage Delay"),	
	
	/**
	 * Data format commands follow the same add, clear-one and clear-all pattern, with tags ending
	 * in 3, plus DFM_EN for the formatter itself.
	 */
	DefaultDataFormat("DFMDF3", "Default Data Format"),
	EnterDataFormat("DFMBK3", "Enter Data Format"),
	ClearOneDataFormat("DFMCL3", "Clear One Data Format"),
	ClearAllDataFormat("DFMCA3", "Clear All Data Formats"),
	DataFormatter("DFM_EN", "Data formatter"),
	
	/**
	 * The three alternate format slots share the VSAF_ stem and differ only in the final
	 * character.
	 */
	AlternateDataFormats1("VSAF_1", "Alternate Data Formats 1"),
	AlternateDataFormats2("VSAF_2", "Alternate Data Formats 2"),
	AlternateDataFormats3("VSAF_3", "Alternate Data Formats 3"),
	
	AllSymbol("ALLENA", "All Symbologies"),
	
	/**
	 * Most symbology groups from here have a default constant, an enable constant whose tag ends
	 * in ENA, and often min and max length tags ending in MIN and MAX. Default tags end in DFT
	 * here and for Code 39 but in DEF elsewhere, so the suffix cannot be assumed.
	 */
	CodabarDefault("CBRDFT", "Default All Codabar Settings"),
	Codabar("CBRENA", "Codabar"),
	CodabarStartStopChar("CBRSSX", "Codabar Start/Stop Character"),
	CodabarCheckChar("CBRCK2", "Codabar Check Char"),
	CodabarConcatenation("CBRCCT", "Codabar Concatenation"),
	CodabarLengthMin("CBRMIN", "Codabar Message Length Min"),
	CodabarLengthMax("CBRMAX", "Codabar Message Length Max"),	
	
	Code39Default("C39DFT", "Default All Code 39 Settings"),
	Code39("C39ENA", "Code 39"),
	Code39StartStopChar("C39SSX", "Code 39 Start/Stop Character"),
	Code39CheckChar("C39CK2", "Code 39 Check Char"),
	Code39LengthMin("C39MIN", "Code 39 Message Length Min"),
	Code39LengthMax("C39MAX", "Code 39 Message Length Max"),
	Code39Append("C39APP", "Code 39 Append"),
	Code39Pharmaceutical("C39B32", "Code 32 Pharmaceutical"),
	Code39FullAscii("C39ASC", "Code 39 Full ASCII"),
	Code39CodePage("C39DCP", "Code 39 Code Page"),
	
	I2of5Default("I25DEF", "Default All Interleaved 2 of 5 Settings"),
	I2of5("I25ENA", "Interleaved 2 of 5"),
	I2of5CheckDigit("I25CK2", "Interleaved 2 of 5 Check Digit"),
	I2of5LengthMin("I25MIN", "Interleaved 2 of 5 Message Length Min"),
	I2of5LengthMax("I25MAX", "Interleaved 2 of 5 Message Length Max"),	

	Code93Default("C93DEF", "Default All Code 93 Settings"),
	Code93("C93ENA", "Code 93"),
	Code93LengthMin("C93MIN", "Code 93 Message Length Min"),
	Code93LengthMax("C93MAX", "Code 93 Message Length Max"),
	Code93CodePage("C93DCP", "Code 93 Code Page"),
	
	R2of5Default("R25DEF", "Default All Straight 2 of 5 Industrial Settings"),
	R2of5("R25ENA", "Straight 2 of 5 Industrial"),
	R2of5LengthMin("R25MIN", "Straight 2 of 5 Industrial Message Length Min"),
	R2of5LengthMax("R25MAX", "Straight 2 of 5 Industrial Message Length Max"),	
	
	A2of5Default("A25DEF", "Default All Straight 2 of 5 IATA Settings"),
	A2of5("A25ENA", "Straight 2 of 5 IATA"),
	A2of5LengthMin("A25MIN", "Straight 2 of 5 IATA Message Length Min"),
	A2of5LengthMax("A25MAX", "Straight 2 of 5 IATA Message Length Max"),		
	
	X2of5Default("X25DEF", "Default All Matrix 2 of 5 Settings"),
	X2of5("X25ENA", "Matrix 2 of 5"),
	X2of5LengthMin("X25MIN", "Matrix 2 of 5 Message Length Min"),
	X2of5LengthMax("X25MAX", "Matrix 2 of 5 Message Length Max"),	
	
	Code11Default("C11DEF", "Default All Code 11 Settings"),
	Code11("C11ENA", "Code 11"),
	Code11CheckDigit("C11CK2", "Code 11 Check Digit"),
	Code11LengthMin("C11MIN", "Code 11 Message Length Min"),
	Code11LengthMax("C11MAX", "Code 11 Message Length Max"),	
	
	Code128Default("128DEF", "Default All Code 128 Settings"),
	Code128("128ENA", "Code 128"),
	IsbtConcatenation("ISBENA", "ISBT Concatenation"),
	Code128LengthMin("128MIN", "Code 128 Message Length Min"),	
	Code128LengthMax("128MAX", "Code 128 Message Length Max"),	
	Code128CodePage("128DCP", "Code 128 Code Page"),
	
	TelepenDefault("TELDEF", "Default All Telepen Settings"),
	Telepen("TELENA", "Telepen"),
	TelepenOutput("TELOLD", "Telepen Output"),
	TelepenLengthMin("TELMIN", "Telepen Message Length Min"),
	TelepenLengthMax("TELMAX", "Telepen Message Length Max"),
	
	UPCADefault("UPADEF", "Default All UPC-A Settings"),
	UPCA("UPAENA", "UPC-A"),
	UPCACheckDigit("UPACKX", "UPC-A Check Digit"),
	UPCANumberSystem("UPANSX", "UPC-A Number System"),
	UPCA2DigitAdd("UPAAD2", "UPC-A 2 Digit Addenda"),
	UPCA5DigitAdd("UPAAD5", "UPC-A 5 Digit Addenda"),
	UPCAAddReq("UPAARQ", "UPC-A Addenda Required"),
	UPCAAddSep("UPAADS", "UPC-A Addenda Separator"),
	UPCACouponCode("CPNENA", "UPC-A/EAN-13 with Extended Coupon Code"),
	
	UPCE0Default("UPEDEF", "Default All UPC-E0 Settings"),
	/**
	 * UPC-E0 and UPC-E1 enable tags end in EN0 and EN1 rather than ENA.
	 */
	UPCE0("UPEEN0", "UPC-E0"),
	UPCE0Expand("UPEEXP", "UPC-E0 Expand"),
	UPCE0CheckDigit("UPECKX", "UPC-E0 Check Digit"),
	UPCE0NumberSystem("UPENSX", "UPC-E0 Number System"),
	UPCE02DigitAdd("UPEAD2", "UPC-E0 2 Digit Addenda"),
	UPCE05DigitAdd("UPEAD5", "UPC-E0 5 Digit Addenda"),
	UPCE0AddReq("UPEARQ", "UPC-E0 Addenda Required"),
	UPCE0AddSep("UPEADS", "UPC-E0 Addenda Separator"),
	UPCE1("UPEEN1", "UPC-E1"),
	
	EAN13Default("E13DEF", "Default All EAN/JAP-13 Settings"),
	EAN13("E13ENA", "EAN/JAP-13"),
	EAN13CheckDigit("E13CKX", "EAN/JAP-13 Check Digit"),
	EAN132DigitAdd("E13AD2", "EAN/JAP-13 2 Digit Addenda"),
	EAN135DigitAdd("E13AD5", "EAN/JAP-13 5 Digit Addenda"),
	EAN13AddReq("E13ARQ", "EAN/JAP-13 Addenda Required"),
	EAN13AddSep("E13ADS", "EAN/JAP-13 Addenda Separator"),
	IsbnTranslate("E13ISB", "ISBN Translate"),
	
	EAN8Default("EA8DEF", "Default All EAN/JAP-8 Settings"),
	EAN8("EA8ENA", "EAN/JAP-8"),
	EAN8CheckDigit("EA8CKX", "EAN/JAP-8 Check Digit"),
	EAN82DigitAdd("EA8AD2", "EAN/JAP-8 2 Digit Addenda"),
	EAN85DigitAdd("EA8AD5", "EAN/JAP-8 5 Digit Addenda"),
	EAN8AddReq("EA8ARQ", "EAN/JAP-8 Addenda Required"),
	EAN8AddSep("EA8ADS", "EAN/JAP-8 Addenda Separator"),
	
	MSIDefault("MSIDEF", "Default All MSI Settings"),
	MSI("MSIENA", "MSI"),
	MSICheckChar("MSICHK", "MSI Check Character"),
	MSILengthMin("MSIMIN", "MSI Message Length Min"),
	MSILengthMax("MSIMAX", "MSI Message Length Max"),	
	
	PlesseyCodeDefault("PLSDEF", "Default All Plessey Code Settings"),
	PlesseyCode("PLSENA", "Plessey Code"),
	PlesseyCodeLengthMin("PLSMIN", "Plessey Code Message Length Min"),
	PlesseyCodeLengthMax("PLSMAX", "Plessey Code Message Length Max"),
	
	RSS14Default("RSSDEF", "Default All RSS-14 Settings"),	
	RSS14("RSSENA", "RSS-14"),
	
	RSSLimitDefault("RSLDEF", "Default All RSS Limited Settings"),
	RSSLimit("RSLENA", "RSS Limited"),
	
	RSSExpDefault("RSEDEF", "Default All RSS Expanded Settings"),
	RSSExp("RSEENA", "RSS Expanded"),
	RSSExpLengthMin("RSEMIN", "RSS Expanded Message Length Min"),
	RSSExpLengthMax("RSEMAX", "RSS Expanded Message Length Max"),	
	
	PosiCodeDefault("POSDEF", "Default All PosiCode Settings"),
	PosiCode("POSENA", "PosiCode"),
	PosiCodeLimit("POSLIM", "PosiCode Limited"),
	PosiCodeLengthMin("POSMIN", "PosiCode Message Length Min"),
	PosiCodeLengthMax("POSMAX", "PosiCode Message Length Max"),
	
	/**
	 * Trioptic has only an enable constant, with no default or length entries.
	 */
	TriopticCode("TRIENA", "Trioptic Code"),
	
	CodablockFDefault("CBFDEF", "Default All Codablock F Settings"),
	CodablockF("CBFENA", "Codablock F"),
	CodablockFLengthMin("CBFMIN", "Codablock F Message Length Min"),
	CodablockFLengthMax("CBFMAX", "Codablock F Message Length Max"),	
	
	Code16KDefault("16KDEF", "Default All Code 16K Settings"),
	Code16K("16KENA", "Code 16K"),
	Code16KLengthMin("16KMIN", "Code 16K Message Length Min"),
	Code16KLengthMax("16KMAX", "Code 16K Message Length Max"),	
	
	Code49Default("C49DEF", "Default All Code 49 Settings"),	
	Code49("C49ENA", "Code 49"),
	Code49LengthMin("C49MIN", "Code 49 Message Length Min"),
	Code49LengthMax("C49MAX", "Code 49 Message Length Max"),	
	
	PDF417Default("PDFDEF", "Default All PDF 417 Settings"),	
	PDF417("PDFENA", "PDF 417"),
	PDF417LengthMin("PDFMIN", "PDF 417 Message Length Min"),
	PDF417LengthMax("PDFMAX", "PDF 417 Message Length Max"),	
	
	MicroPDFDefault("MPDDEF", "Default All MicroPDF 417 Settings"),	
	MicroPDF("MPDENA", "MicroPDF 417"),
	MicroPDFLengthMin("MPDMIN", "MicroPDF 417 Message Length Min"),
	MicroPDFLengthMax("MPDMAX", "MicroPDF 417 Message Length Max"),

	/**
	 * The composite code group has no default constant, but it adds an emulation command.
	 */
	ComCode("COMENA", "EAN/UCC Composite Code"),
	ComCodeLengthMin("COMMIN", "EAN/UCC Composite Code Message Length Min"),
	ComCodeLengthMax("COMMAX", "EAN/UCC Composite Code Message Length Max"),
	ComCodeEmulation("COMEMU", "EAN/UCC Composite Code Emulation"),
	
	TLC39("T39ENA", "TCIF Linked Code 39"),
	
	/**
	 * Most postal symbologies carry only an enable tag, some with a check-digit tag; China Post
	 * and Korea Post also have default and length entries.
	 */
	Postnet("NETENA", "Postnet"),
	PostnetCheckDigit("NETCKX", "Postnet Check Digit"),
	
	Planet("PLNENA", "Planet Code"),
	PlanetCheckDigit("PLNCKX", "Planet Code Check Digit"),		
		
	BritishPost("BPOENA", "British Post"),
	CanadianPost("CANENA", "Canadian Post"),
	KixPost("KIXENA", "Kix (Netherlands) Post"),
	AustralianPost("AUSENA", "Australian Post"),
	JapanesePost("JAPENA", "Japanese Post"),
	
	ChinaPostDefault("CPCDEF", "Default All China Post Settings"),
	ChinaPost("CPCENA", "China Post"),
	ChinaPostLengthMin("CPCMIN", "China Post Message Length Min"),
	ChinaPostLengthMax("CPCMAX", "China Post Message Length Max"),
	
	KoreaPostDefault("KPCDEF", "Default All Korea Post Settings"),
	KoreaPost("KPCENA", "Korea Post"),
	KoreaPostLengthMin("KPCMIN", "Korea Post Message Length Min"),
	KoreaPostLengthMax("KPCMAX", "Korea Post Message Length Max"),
	
	QRCodeDefault("QRCDEF", "Default All QR Code Settings"),
	QRCode("QRCENA", "QR Code"),
	QRCodeLengthMin("QRCMIN", "QR Code Message Length Min"),
	QRCodeLengthMax("QRCMAX", "QR Code Message Length Max"),
	
	MatrixDefault("IDMDEF", "Default All Data Matrix Settings"),	
	Matrix("IDMENA", "Data Matrix"),
	MatrixLengthMin("IDMMIN", "Data Matrix Message Length Min"),
	MatrixLengthMax("IDMMAX", "Data Matrix Message Length Max"),
	
	MaxiCodeDefault("MAXDEF", "Default All MaxiCode Settings"),	
	MaxiCode("MAXENA", "MaxiCode"),
	MaxiCodeLengthMin("MAXMIN", "MaxiCode Message Length Min"),
	MaxiCodeLengthMax("MAXMAX", "MaxiCode Message Length Max"),
	
	AztecCodeDefault("AZTDEF", "Default All Aztec Code Settings"),	
	AztecCode("AZTENA", "Aztec Code"),
	AztecCodeLengthMin("AZTMIN", "Aztec Code Message Length Min"),
	AztecCodeLengthMax("AZTMAX", "Aztec Code Message Length Max"),
	AztecCodeRunes("AZTRUN", "Aztec Code Runes"),
	
	/**
	 * Imaging commands use SNP and IMG stems, while ImageVga near the top uses IMGVGA outside this
	 * group.
	 */
	ImageDefault("IMGDFT", "Default all Imaging Commands"),
	ImageStyle("SNPSTY", "Imaging Style"),
	ImageBeep("SNPBEP", "Image Snap Beep"), 
	ImageExposure("SNPEXP", "Imaging Exposure"),
	ImageFrameRate("SNPFRM", "Imaging Frame Rate"),
	ImageGain("SNPGAN", "Image Gain"),
	ImageDelta("SNPDEL", "Imaging Delta for Acceptance"),
	ImageLed("SNPLED", "Image LED State"),
	ImageTrigger("SNPTRG", "Imaging Wait for Trigger"),
	ImageUpdate("SNPTRY", "Imaging Update Tries"),
	ImageWhite("SNPWHT", "Imaging Target White Value"),
	ImagePercentage("SNPPCT", "Imaging Target Set Point Percentage"),
	ImageFilter("IMGINF", "Imaging Infinity Filter"),
	ImageCompensation("IMGCOR", "Imaging Compensation"),
	ImagePixelDepth("IMGBPP", "Imaging Pixel Depth"),
	ImageSharpenEdges("IMGEDG", "Imaging Sharpen Edges"),
	ImageFormat("IMGFMT", "Imaging File Format"),
	ImageHistogram("IMGHIS", "Imaging Histogram Stretch"),
	ImageInvertX("IMGNVX", "Imaging Invert Image around X"),
	ImageInvertY("IMGNVY", "Imaging Invert Image around Y"),
	ImageFlySpec("IMGFSP", "Imaging Fly Spec"),
	ImageRotate("IMGROT", "Imaging Rotate"),
	ImageQuality("IMGJQF", "Imaging JPEG Quality"),
	ImageGamma("IMGGAM", "Imaging Gamma Correction"),
	ImageCropLeft("IMGWNL", "Imaging Crop - Left"),
	ImageCropBottom("IMGWNB", "Imaging Crop - Bottom"),
	ImageCropMargin("IMGMAR", "Imaging Crop - Margin"),	
	ImageProtocol("IMGXFR", "Imaging Protocol"),
	ImageShipEvery("IMGSUB", "Imaging Ship Every"),
	ImageDocFilter("IMGUSH", "Imaging Documents Filter"),
	ImageShipHistogram("IMGHST","Imaging Ship Histogram"),
	
	/**
	 * OCR group: a template entry and two user-defined variables, g and h.
	 */
	OCRDefault("OCRDEF","Default All OCR Settings"),
	OCR("OCRENA", "OCR"),
	OCRTemplate("OCRTMP", "Enter OCR Template"),
	OCRVarG("OCRGPG", "Enter User-Defined Variable g"),
	OCRVarH("OCRGPH", "Enter User-Defined Variable h"),
	OCRCheckChar("OCRCHK", "OCR Check Character"),
	
	/**
	 * The semicolon ends the constant list so that fields and methods can follow; new constants
	 * must go above it.
	 */
	;
	
	/**
	 * Number of characters valueOf slices from the offset. equals needs an exact match, so a value
	 * other than the tag length would keep every real tag from matching.
	 */
	public static int COMMAND_LENGTH = 6;
	
	/**
	 * Command code compared in valueOf and returned by getTag.
	 */
	private String tag;
	/**
	 * Display label returned by toString. The enum's built-in name() still returns the constant
	 * identifier, such as TriggerMode.
	 */
	private String name;
	
	/**
	 * Enum constructors are implicitly private, so tags and labels come only from the list above.
	 */
	Param2dName(String tag, String name) {

		this.tag = tag;
		this.name = name;
		
	}

	/**
	 * Returns the raw command code. Lookups by tag go through valueOf(String, int), while the
	 * implicit valueOf(String) matches constant identifiers instead.
	 */
	public String getTag() {		
		return tag;		
	}	

	/**
	 * Returns the label, so logging and string concatenation show Trigger Mode rather than
	 * TriggerMode; Param2dValue.toString relies on this.
	 */
	@Override
	public String toString() {		
		return name;		
	}
	
	// Matches the command tag found at the given offset of the data
	public static Param2dName valueOf(String data, int index) {		
		
		// Example: data xxTRGMOD1 with index 2 has length 9, which is at least 8, so the slice
		// TRGMOD matches TriggerMode. The same data with index 4 needs length 10, so no tag is
		// compared and Unknown is returned.
		for(Param2dName value : values()) {			
			
			// Keeps substring from running past the end of data; the test gives the same outcome
			// for every constant within a call. Null data throws NullPointerException here, and a
			// negative index can pass this test and then make substring throw
			// StringIndexOutOfBoundsException.
			if(data.length() >= (COMMAND_LENGTH + index)) {
				
				// The comparison is exact and case-sensitive, so lowercase trgmod in the data does
				// not match.
				if(value.getTag().equals(data.substring(index, COMMAND_LENGTH + index))) {
					return value;
				}				
				
			}
			
		}
		
		// Reached when nothing matched, including data shorter than index plus COMMAND_LENGTH, so
		// callers get Unknown rather than null.
		return Unknown;
		
	}

}
