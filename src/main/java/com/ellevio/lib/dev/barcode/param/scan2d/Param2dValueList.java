/*
 * Builds, checks and decodes the semicolon-separated parameter strings of a 2D barcode scanner,
 * kept as an ordered list of Param2dValue entries that each pair a Param2dName with a typed value
 * and a response. getCommand turns the list into one string of tag-plus-value pieces. validate
 * reads a reply string, re-encodes each matching stored value the way getCommand does, and records
 * on the entry whether the reply agreed. parseParams builds a fresh list from a reply string. All
 * three use one mapping from each name to its value type: String, Boolean, Integer, or a value
 * class read with getValue() and built with valueOf(int). The three switches therefore have to
 * stay aligned.
 */
package com.ellevio.lib.dev.barcode.param.scan2d;

import android.util.Log;

import com.ellevio.lib.dev.barcode.type.RangeIntValue;
import com.ellevio.lib.dev.barcode.type.scan2d.AimerMode;
import com.ellevio.lib.dev.barcode.type.scan2d.BeepDuration;
import com.ellevio.lib.dev.barcode.type.scan2d.BeepVolume2dType;
import com.ellevio.lib.dev.barcode.type.scan2d.CheckCharType;
import com.ellevio.lib.dev.barcode.type.scan2d.CheckDigitRequiredType;
import com.ellevio.lib.dev.barcode.type.scan2d.CodePageType;
import com.ellevio.lib.dev.barcode.type.scan2d.ComCodeEmulationType;
import com.ellevio.lib.dev.barcode.type.scan2d.DecodeMode;
import com.ellevio.lib.dev.barcode.type.scan2d.ImageFormatType;
import com.ellevio.lib.dev.barcode.type.scan2d.ImageGainType;
import com.ellevio.lib.dev.barcode.type.scan2d.ImageProtocolType;
import com.ellevio.lib.dev.barcode.type.scan2d.ImageRotateType;
import com.ellevio.lib.dev.barcode.type.scan2d.ImageShipEveryType;
import com.ellevio.lib.dev.barcode.type.scan2d.ImageStyleType;
import com.ellevio.lib.dev.barcode.type.scan2d.OcrType;
import com.ellevio.lib.dev.barcode.type.scan2d.Orientation;
import com.ellevio.lib.dev.barcode.type.scan2d.Polarity;
import com.ellevio.lib.dev.barcode.type.scan2d.PosiCodeLimitType;
import com.ellevio.lib.dev.barcode.type.scan2d.ResponseType;
import com.ellevio.lib.dev.barcode.type.scan2d.TelepenOutputType;
import com.ellevio.lib.dev.barcode.type.scan2d.Trigger2dMode;
import com.ellevio.lib.dev.barcode.type.scan2d.TryStateType;
import com.ellevio.lib.util.StringUtil;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A mutable, ordered collection that accepts the same name more than once. Insertion order is the
 * order in which pieces appear in getCommand. Lookups by name only ever see the first entry with
 * that name.
 */
public class Param2dValueList {
	
	/**
	 * Log tag for the debug lines written by validate and parseParams.
	 */
	private final static String TAG = "Param2dValueList";
	
	/**
	 * Backing store for every entry. It is created in the no-argument constructor, which the other
	 * constructors chain to, and it is never replaced.
	 */
	private ArrayList<Param2dValue> list;
	
	public Param2dValueList() {
		
		list = new ArrayList<Param2dValue>();
	}
	
	/**
	 * Chains to this() first so the list exists before the entry is added. With exactly one
	 * argument, Java picks this overload over the varargs one.
	 */
	public Param2dValueList(Param2dValue source) {
		
		this();
		
		add(source);
	}
	
	/**
	 * Varargs form. Zero arguments give an empty list, and elements are added one by one in the
	 * order given.
	 */
	public Param2dValueList(Param2dValue... source) {
		
		this();
		
		add(source);
	}
	
	public int getCount() {
		
		return list.size();
	}
	
	public void add(Param2dValue source) {
		
		list.add(source);
	}
	
	/**
	 * Appends each element in order, so later changes to the caller's array don't alter this list.
	 * A null array throws NullPointerException. Null elements are stored as-is and only fail
	 * later, when getCommand or getAt calls getName on them.
	 */
	public void add(Param2dValue[] source) {
		
		for(Param2dValue item : source) {
			
			list.add(item);
		}
	}
	
	/**
	 * Builds the entry from the name alone; the value and result it starts with come from that
	 * Param2dValue constructor.
	 */
	public void add(Param2dName name) {
		
		list.add(new Param2dValue(name));
	}
	
	
	public void add(Param2dName name, Object value) {
		
		list.add(new Param2dValue(name, value));
	}
	
	/**
	 * Used by parseParams to store each decoded value together with the response read from the
	 * reply.
	 */
	public void add(Param2dName name, Object value, ResponseType response) {
		
		list.add(new Param2dValue(name, value, response));
	}
	
	/**
	 * Linear search that returns the first entry whose name matches, or null when none does. Both
	 * getValueAt and validate depend on this first-match rule.
	 */
	public Param2dValue getAt(Param2dName name) {
		
		Param2dValue value = null;
		
		for(Param2dValue item : list) {
			
			// Param2dName is an enum (it drives the switches below), so equals here amounts to
			// identity.
			if(item.getName().equals(name)) {
				
				value = item;
				break;
			}
		}
		
		return value;
	}
	
	public Param2dValue get(int index) {
		
		return list.get(index);
	}
	
	/**
	 * Dereferences getAt's result directly, so asking for a name that is not in the list throws
	 * NullPointerException instead of returning null.
	 */
	public Object getValueAt(Param2dName name) {
		
		return getAt(name).getValue();
	}
	
	/**
	 * Positional counterpart of getValueAt. An index outside 0..getCount()-1 throws
	 * IndexOutOfBoundsException from the list.
	 */
	public Object getValue(int index) {
		
		return get(index).getValue();
	}
	
	/**
	 * Serializes each entry as its tag followed directly by its encoded value, joining entries
	 * with semicolons. An empty list gives an empty string. Example: entries Beep=true then
	 * ReadTimeout=3000 give Beep's tag plus "1", a semicolon, then ReadTimeout's tag plus "3000".
	 */
	public String getCommand() {
		
		String result = "";
		String separator = ";";
		
		for(Param2dValue item : list) {
			
			// The separator goes before every piece but the first, so the command has no leading
			// or trailing semicolon.
			if(!result.isEmpty()) {
				
				result += separator;
			}
			
			Param2dName name = item.getName();
			
			// validate and parseParams later cut reply pieces at Param2dName.COMMAND_LENGTH
			// characters, taking everything after that offset as value text.
			result += name.getTag();
			
			// A name with no case contributes only its tag. Each cast assumes the stored value has
			// exactly the type its case expects; a value of any other type throws
			// ClassCastException and aborts the whole command.
			switch(name) {
			
			case Revision :
			case AddPrefix :
			case AddSuffix :
			case EnterDataFormat :
				// Free text is appended raw, with no quoting or escaping. A null string appends
				// the text "null", and a semicolon inside the text would be split on by validate
				// and parseParams.
				result += (String)item.getValue();
				break;
				
			// Boolean Type
				
			case ImageVga :
			case Beep :
			case Led :
			case LedAfterDecode :
			case IlluminationLights :
			case CenterWindow :
			case MultipleSymbols :
			case NoRead :
			case VideoReverse :
			case FuncCodeTransmit :
			case AllSymbol :
			case Codabar :
			case CodabarStartStopChar :
			case Code39 :
			case Code39StartStopChar :
			case Code39Append :
			case Code39Pharmaceutical :
			case Code39FullAscii :
			case I2of5 :
			case Code93 :
			case R2of5 :
			case A2of5 :
			case X2of5 :
			case Code11 :
			case Code128 :
			case IsbtConcatenation :
			case Telepen :
			case UPCA :
			case UPCACheckDigit :
			case UPCANumberSystem :
			case UPCA2DigitAdd :
			case UPCA5DigitAdd :
			case UPCAAddReq :
			case UPCAAddSep :
			case UPCACouponCode :
			case UPCE0 :
			case UPCE0Expand :
			case UPCE0CheckDigit :
			case UPCE0NumberSystem :
			case UPCE02DigitAdd :
			case UPCE05DigitAdd :
			case UPCE0AddReq :
			case UPCE0AddSep :
			case UPCE1 :
			case EAN13 :
			case EAN13CheckDigit :
			case EAN132DigitAdd :
			case EAN135DigitAdd :
			case EAN13AddReq :
			case EAN13AddSep :
			case IsbnTranslate :
			case EAN8 :
			case EAN8CheckDigit :
			case EAN82DigitAdd :
			case EAN85DigitAdd :
			case EAN8AddReq :
			case EAN8AddSep :
			case MSI :
			case MSICheckChar :
			case PlesseyCode :
			case RSS14 :
			case RSSLimit :
			case RSSExp :
			case PosiCode :
			case TriopticCode :
			case CodablockF :
			case Code16K :
			case Code49 :
			case PDF417 :
			case MicroPDF :
			case ComCode :
			case TLC39 :
			case Postnet :
			case PostnetCheckDigit :
			case Planet :
			case PlanetCheckDigit :
			case BritishPost :
			case CanadianPost :
			case KixPost :
			case AustralianPost :
			case JapanesePost :
			case ChinaPost :
			case KoreaPost :
			case QRCode :
			case Matrix :
			case MaxiCode :
			case AztecCode :
			case AztecCodeRunes :
			case ImageBeep :
			case ImageLed :
			case ImageTrigger :
			case ImageFilter :
			case ImageCompensation :
			case ImageHistogram :
			case ImageFlySpec :
			case ImageShipHistogram :
				// Booleans go out as "1" for true and "0" for false, matching parseParams, which
				// treats only 1 as true. A null Boolean throws NullPointerException here.
				result += ((Boolean)item.getValue()).booleanValue() ? "1" : "0";
				break;
				
			// Enum Type
				
			case BeepVolume :			result += ((BeepVolume2dType)item.getValue()).getValue(); break;
			case BeepFreq :
			case BeepNumber :
			case GoodReadDelay :
			case ReadTimeout :
			case LowPowerTimeout :
			case LedTimeout :
			case PresentSensitifity :
			case HandsFreeTimeout :
			case RereadDelay :
			case LedPowerLevel :
			case ImagerTimeout :
			case AimerDelay :
			case PrintWeight :
			case IntercharacterDelay :
			case IntercharacterDelayLength :
			case CharacterTriggerDelay :
			case InterfunctionDelay :
			case IntermessageDealy :	
			case CodabarLengthMin :
			case CodabarLengthMax :
			case Code39LengthMin :
			case Code39LengthMax :
			case I2of5LengthMin :
			case I2of5LengthMax :
			case Code93LengthMin :
			case Code93LengthMax :
			case R2of5LengthMin :
			case R2of5LengthMax :
			case A2of5LengthMin :
			case A2of5LengthMax :
			case X2of5LengthMin :
			case X2of5LengthMax :
			case Code11LengthMin :
			case Code11LengthMax :
			case Code128LengthMin :
			case Code128LengthMax :
			case TelepenLengthMin :
			case TelepenLengthMax :
			case MSILengthMin :
			case MSILengthMax :
			case PlesseyCodeLengthMin :
			case PlesseyCodeLengthMax :
			case RSSExpLengthMin :
			case RSSExpLengthMax :
			case PosiCodeLengthMin :
			case PosiCodeLengthMax :
			case CodablockFLengthMin :
			case CodablockFLengthMax :
			case Code16KLengthMin :
			case Code16KLengthMax :
			case Code49LengthMin :
			case Code49LengthMax :
			case PDF417LengthMin :
			case PDF417LengthMax :
			case MicroPDFLengthMin :
			case MicroPDFLengthMax :
			case ComCodeLengthMin :
			case ComCodeLengthMax :
			case ChinaPostLengthMin :
			case ChinaPostLengthMax :
			case KoreaPostLengthMin : 
			case KoreaPostLengthMax :
			case QRCodeLengthMin :
			case QRCodeLengthMax :
			case MatrixLengthMin :
			case MatrixLengthMax :
			case MaxiCodeLengthMin :
			case MaxiCodeLengthMax :
			case AztecCodeLengthMin :
			case AztecCodeLengthMax :
			case ImageFrameRate :
			case ImageDelta :
			case ImageUpdate :
			case ImageWhite :
			case ImagePercentage :
			case ImagePixelDepth :
			case ImageSharpenEdges :
			case ImageInvertX :
			case ImageInvertY :
			case ImageQuality : 
			case ImageGamma : 
			case ImageCropLeft :
			case ImageCropBottom : 
			case ImageCropMargin :
			case ImageDocFilter : 			 
											// Integers are appended in decimal by string
											// concatenation, e.g. 3000 becomes "3000". A null
											// Integer appends "null" instead of throwing.
											result += (Integer)item.getValue(); break;
											
			case BeepDuration :				result += ((BeepDuration)item.getValue()).getValue(); break;
			case LedPolarity :
			case BeepPolarity :				result += ((Polarity)item.getValue()).getValue(); break;
			case TriggerMode :				result += ((Trigger2dMode)item.getValue()).getValue(); break;
			case AimerMode :				result += ((AimerMode)item.getValue()).getValue(); break;
			case DecodeMode :				result += ((DecodeMode)item.getValue()).getValue(); break;
			case RequireSequence :
			case DataFormatter :
			case CodabarConcatenation :		result += ((TryStateType)item.getValue()).getValue(); break;
			case WorkingOrientation :		result += ((Orientation)item.getValue()).getValue(); break;
			case CodabarCheckChar :
			case Code39CheckChar :
			case I2of5CheckDigit : 			result += ((CheckCharType)item.getValue()).getValue(); break;
			case Code39CodePage :
			case Code93CodePage :
			case Code128CodePage :			result += ((CodePageType)item.getValue()).getValue(); break;
			case Code11CheckDigit :			result += ((CheckDigitRequiredType)item.getValue()).getValue(); break;
			case TelepenOutput :			result += ((TelepenOutputType)item.getValue()).getValue(); break;
			case PosiCodeLimit :			result += ((PosiCodeLimitType)item.getValue()).getValue(); break;
			case ComCodeEmulation :			result += ((ComCodeEmulationType)item.getValue()).getValue(); break;
			case ImageStyle :				result += ((ImageStyleType)item.getValue()).getValue(); break;
			case ImageGain :				result += ((ImageGainType)item.getValue()).getValue(); break;
			case ImageFormat :				result += ((ImageFormatType)item.getValue()).getValue(); break;
			case ImageRotate :				result += ((ImageRotateType)item.getValue()).getValue(); break;
			case ImageProtocol :			result += ((ImageProtocolType)item.getValue()).getValue(); break;
			case ImageShipEvery :			result += ((ImageShipEveryType)item.getValue()).getValue(); break;
			case OCR :						result += ((OcrType)item.getValue()).getValue(); break;
			case OCRTemplate :
			case OCRVarG :
			case OCRVarH :
			// OCR strings are wrapped in double quotes, the same form that parseParams strips with
			// its regex and validate expects in a reply.
			case OCRCheckChar :				result += "\"" + ((String)item.getValue()) + "\""; break;
			
			}
		}
		
		return result;
	}

	/**
	 * Matches a reply string against the stored entries, piece by piece. For each recognised piece
	 * that has an entry here, the text between the tag and the final character is compared with
	 * the entry's value, encoded as getCommand encodes it. A match stores the reply's response
	 * code on the entry; a mismatch stores InvalidValue. Always returns true, so callers read the
	 * outcome from each entry's result.
	 */
	public boolean validate(String source) {
		
		boolean result = true;
		
		// A null source throws NullPointerException. String.split drops trailing empty strings, so
		// a trailing semicolon adds no extra piece.
		String[] commands = source.split(";");
		
		for(String command : commands) {
			
			// Pieces whose leading tag is not recognised are skipped and change no entry.
			Param2dName name = Param2dName.valueOf(command, 0);
			
			if(name == Param2dName.Unknown) {
				
				continue;
			}
			
			// Assumes each piece is a fixed-length tag, then the value, then one response
			// character. For a piece of length COMMAND_LENGTH + 4, the value is the 3 characters
			// in between. A piece shorter than COMMAND_LENGTH + 1 makes substring throw
			// StringIndexOutOfBoundsException.
			String text = command.substring(Param2dName.COMMAND_LENGTH, command.length() - 1);
			// The last character is the response code, which is why the value text above stops one
			// character short.
			ResponseType response = ResponseType.valueOf(command.charAt(command.length() - 1));
			String value = "";
			
			// Only the first entry with this name gets a result. Duplicate entries, and reply
			// names with no entry here, are left untouched.
			Param2dValue item = getAt(name);
			
			if(item != null) {
			
				// Re-encodes with the same case groups and formats as getCommand, so the check is
				// a string comparison. It is exact: a reply of "01" for a stored 1 ends up as
				// InvalidValue.
				switch(name) {
						
				case Revision :
				case AddPrefix :
				case AddSuffix :
				// Stored strings are compared raw. A null one leaves value null, so the equals
				// check below is false.
				case EnterDataFormat :	value = (String)item.getValue();	break;
						
				// Boolean Type
			
				case ImageVga :
				case Beep :
				case Led :
				case LedAfterDecode :
				case IlluminationLights :
				case CenterWindow :
				case MultipleSymbols :
				case NoRead :
				case VideoReverse :
				case FuncCodeTransmit :
				case AllSymbol :
				case Codabar :
				case CodabarStartStopChar :
				case Code39 :
				case Code39StartStopChar :
				case Code39Append :
				case Code39Pharmaceutical :
				case Code39FullAscii :
				case I2of5 :
				case Code93 :
				case R2of5 :
				case A2of5 :
				case X2of5 :
				case Code11 :
				case Code128 :
				case IsbtConcatenation :
				case Telepen :
				case UPCA :
				case UPCACheckDigit :
				case UPCANumberSystem :
				case UPCA2DigitAdd :
				case UPCA5DigitAdd :
				case UPCAAddReq :
				case UPCAAddSep :
				case UPCACouponCode :
				case UPCE0 :
				case UPCE0Expand :
				case UPCE0CheckDigit :
				case UPCE0NumberSystem :
				case UPCE02DigitAdd :
				case UPCE05DigitAdd :
				case UPCE0AddReq :
				case UPCE0AddSep :
				case UPCE1 :
				case EAN13 :
				case EAN13CheckDigit :
				case EAN132DigitAdd :
				case EAN135DigitAdd :
				case EAN13AddReq :
				case EAN13AddSep :
				case IsbnTranslate :
				case EAN8 :
				case EAN8CheckDigit :
				case EAN82DigitAdd :
				case EAN85DigitAdd :
				case EAN8AddReq :
				case EAN8AddSep :
				case MSI :
				case MSICheckChar :
				case PlesseyCode :
				case RSS14 :
				case RSSLimit :
				case RSSExp :
				case PosiCode :
				case TriopticCode :
				case CodablockF :
				case Code16K :
				case Code49 :
				case PDF417 :
				case MicroPDF :
				case ComCode :
				case TLC39 :
				case Postnet :
				case PostnetCheckDigit :
				case Planet :
				case PlanetCheckDigit :
				case BritishPost :
				case CanadianPost :
				case KixPost :
				case AustralianPost :
				case JapanesePost :
				case ChinaPost :
				case KoreaPost :
				case QRCode :
				case Matrix :
				case MaxiCode :
				case AztecCode :
				case AztecCodeRunes :
				case ImageBeep :
				case ImageLed :
				case ImageTrigger :
				case ImageFilter :
				case ImageCompensation :
				case ImageHistogram :
				case ImageFlySpec :
				case ImageShipHistogram :
																	value = ((Boolean)item.getValue()).booleanValue() ? "1" : "0";
																	break;
																	
				// Enum Type										
			
				case BeepVolume :									value = ((BeepVolume2dType)item.getValue()).getValue();
																	break;
															
				case BeepFreq :
				case BeepNumber :
				case GoodReadDelay :
				case ReadTimeout :
				case LowPowerTimeout :
				case LedTimeout :
				case PresentSensitifity :
				case HandsFreeTimeout :
				case RereadDelay :
				case LedPowerLevel :
				case ImagerTimeout :
				case AimerDelay :
				case PrintWeight :
				case IntercharacterDelay :
				case IntercharacterDelayLength :
				case CharacterTriggerDelay :
				case InterfunctionDelay :
				case IntermessageDealy :	
				case CodabarLengthMin :
				case CodabarLengthMax :
				case Code39LengthMin :
				case Code39LengthMax :
				case I2of5LengthMin :
				case I2of5LengthMax :
				case Code93LengthMin :
				case Code93LengthMax :
				case R2of5LengthMin :
				case R2of5LengthMax :
				case A2of5LengthMin :
				case A2of5LengthMax :
				case X2of5LengthMin :
				case X2of5LengthMax :
				case Code11LengthMin :
				case Code11LengthMax :
				case Code128LengthMin :
				case Code128LengthMax :
				case TelepenLengthMin :
				case TelepenLengthMax :
				case MSILengthMin :
				case MSILengthMax :
				case PlesseyCodeLengthMin :
				case PlesseyCodeLengthMax :
				case RSSExpLengthMin :
				case RSSExpLengthMax :
				case PosiCodeLengthMin :
				case PosiCodeLengthMax :
				case CodablockFLengthMin :
				case CodablockFLengthMax :
				case Code16KLengthMin :
				case Code16KLengthMax :
				case Code49LengthMin :
				case Code49LengthMax :
				case PDF417LengthMin :
				case PDF417LengthMax :
				case MicroPDFLengthMin :
				case MicroPDFLengthMax :
				case ComCodeLengthMin :
				case ComCodeLengthMax :
				case ChinaPostLengthMin :
				case ChinaPostLengthMax :
				case KoreaPostLengthMin : 
				case KoreaPostLengthMax :
				case QRCodeLengthMin :
				case QRCodeLengthMax :
				case MatrixLengthMin :
				case MatrixLengthMax :
				case MaxiCodeLengthMin :
				case MaxiCodeLengthMax :
				case AztecCodeLengthMin :
				case AztecCodeLengthMax :
				case ImageFrameRate :
				case ImageDelta :
				case ImageUpdate :
				case ImageWhite :
				case ImagePercentage :
				case ImagePixelDepth :
				case ImageSharpenEdges :
				case ImageInvertX :
				case ImageInvertY :
				case ImageQuality : 
				case ImageGamma : 
				case ImageCropLeft :
				case ImageCropBottom : 
				case ImageCropMargin :
				case ImageDocFilter : 			 
																	// Converts the Integer by concatenating it to an
																	// empty string. A null Integer gives "null", which a
																	// numeric reply never equals.
																	value = "" + (Integer)item.getValue();
																	break;
														
				case BeepDuration :									value = ((BeepDuration)item.getValue()).getValue();		break;
				case LedPolarity :
				case BeepPolarity :									value = ((Polarity)item.getValue()).getValue();			break;
				case TriggerMode :									value = ((Trigger2dMode)item.getValue()).getValue();		break;
				case AimerMode :									value = ((AimerMode)item.getValue()).getValue();			break;
				case DecodeMode :									value = ((DecodeMode)item.getValue()).getValue();		break;
				case RequireSequence :
				case DataFormatter :
				case CodabarConcatenation :							value = ((TryStateType)item.getValue()).getValue();			break;
				case WorkingOrientation :							value = ((Orientation)item.getValue()).getValue();		break;
				case CodabarCheckChar :
				case Code39CheckChar :
				case I2of5CheckDigit : 								value = ((CheckCharType)item.getValue()).getValue();			break;
				case Code39CodePage :
				case Code93CodePage :
				case Code128CodePage :								value = ((CodePageType)item.getValue()).getValue();			break;
				case Code11CheckDigit :								value = ((CheckDigitRequiredType)item.getValue()).getValue();	break;
				case TelepenOutput :								value = ((TelepenOutputType)item.getValue()).getValue();			break;
				case PosiCodeLimit :								value = ((PosiCodeLimitType)item.getValue()).getValue();			break;
				case ComCodeEmulation :								value = ((ComCodeEmulationType)item.getValue()).getValue();		break;
				case ImageStyle :									value = ((ImageStyleType)item.getValue()).getValue();			break;
				case ImageGain :									value = ((ImageGainType)item.getValue()).getValue();				break;
				case ImageFormat :									value = ((ImageFormatType)item.getValue()).getValue();			break;
				case ImageRotate :									value = ((ImageRotateType)item.getValue()).getValue();			break;
				case ImageProtocol :								value = ((ImageProtocolType)item.getValue()).getValue();			break;
				case ImageShipEvery :								value = ((ImageShipEveryType)item.getValue()).getValue();		break;
				case OCR :											value = ((OcrType)item.getValue()).getValue();					break;
				case OCRTemplate :
				case OCRVarG :
				case OCRVarH :
				// The quotes are part of the expected text, so the reply must echo the value
				// inside double quotes to match.
				case OCRCheckChar :									value = "\"" + (String)item.getValue() + "\"";		break;
				
				}
			
				// 결과 값이 같은지 여부에 따라 현재의 Value에 응답 값을 저장한다.
				
				if(text.equals(value)) {
				
					// Stores the scanner's own response code rather than a fixed success value, so
					// the entry reflects what the reply said.
					item.setResult(response);
				}
				else {
					
					// Replaces whatever response the reply carried whenever the echoed value
					// differs from the stored one.
					item.setResult(ResponseType.InvalidValue);
				}
				
				// Logs the entry after its result is set; the logged contents come from
				// Param2dValue.toString.
				Log.d(TAG, "DEBUG. validate {" + item.toString() + "}");
			}
		}
		
		return result;
	}
	
	/**
	 * Full decoding is the default: each value is converted to the type its name expects.
	 */
	public static Param2dValueList parseParams(String source) {
		
		return parseParams(source, true);
	}
	
	/**
	 * Builds a new list from a reply string, one entry per recognised piece, in reply order. Each
	 * piece is cut as in validate: fixed-length tag, value text, one trailing response character.
	 * With fullMode, the text is converted according to the name. Without it, every value,
	 * whatever its name, goes through RangeIntValue.parse.
	 */
	public static Param2dValueList parseParams(String source, boolean fullMode) {
		
		Param2dValueList result = new Param2dValueList();
		
		// String.split drops trailing empty strings, and a null source throws
		// NullPointerException.
		String[] commands = source.split(";");
		
		Log.d(TAG, "DEBUG. parseParams(" + StringUtil.dump(source) + ")");
		
		for(String command : commands) {
			
			// Unrecognised tags are skipped, so the result can hold fewer entries than the reply
			// has pieces.
			Param2dName name = Param2dName.valueOf(command, 0);
			
			if(name == Param2dName.Unknown) {
				
				continue;
			}
			
			// Uses the same layout as validate. A piece shorter than COMMAND_LENGTH + 1 throws
			// here, and since nothing catches it the whole parse ends.
			String text = command.substring(Param2dName.COMMAND_LENGTH, command.length() - 1);
			// value stays 0 unless full mode parses the text. It is also the number the debug log
			// below prints, so in the other mode the log always shows 0.
			int value = 0;
			Object dat = null;
			
			if(fullMode) {
			
				// Non-numeric text, such as a quoted OCR string, leaves value at 0 instead of
				// failing, and every integer-based case below then sees 0. For example, "12" gives
				// 12 while "1a" gives 0.
				try { value = Integer.parseInt(text); } catch(Exception e) { }
				
				switch(name) {
					
				case Revision :
				case AddPrefix :
				case AddSuffix :
				case EnterDataFormat :
					// Free-text names keep the whole value text unchanged; the parsed number is
					// ignored.
					dat = text;
					break;
					
				// Boolean Type
					
				case ImageVga :
				case Beep :
				case Led :
				case LedAfterDecode :
				case IlluminationLights :
				case CenterWindow :
				case MultipleSymbols :
				case NoRead :
				case VideoReverse :
				case FuncCodeTransmit :
				case AllSymbol :
				case Codabar :
				case CodabarStartStopChar :
				case Code39 :
				case Code39StartStopChar :
				case Code39Append :
				case Code39Pharmaceutical :
				case Code39FullAscii :
				case I2of5 :
				case Code93 :
				case R2of5 :
				case A2of5 :
				case X2of5 :
				case Code11 :
				case Code128 :
				case IsbtConcatenation :
				case Telepen :
				case UPCA :
				case UPCACheckDigit :
				case UPCANumberSystem :
				case UPCA2DigitAdd :
				case UPCA5DigitAdd :
				case UPCAAddReq :
				case UPCAAddSep :
				case UPCACouponCode :
				case UPCE0 :
				case UPCE0Expand :
				case UPCE0CheckDigit :
				case UPCE0NumberSystem :
				case UPCE02DigitAdd :
				case UPCE05DigitAdd :
				case UPCE0AddReq :
				case UPCE0AddSep :
				case UPCE1 :
				case EAN13 :
				case EAN13CheckDigit :
				case EAN132DigitAdd :
				case EAN135DigitAdd :
				case EAN13AddReq :
				case EAN13AddSep :
				case IsbnTranslate :
				case EAN8 :
				case EAN8CheckDigit :
				case EAN82DigitAdd :
				case EAN85DigitAdd :
				case EAN8AddReq :
				case EAN8AddSep :
				case MSI :
				case MSICheckChar :
				case PlesseyCode :
				case RSS14 :
				case RSSLimit :
				case RSSExp :
				case PosiCode :
				case TriopticCode :
				case CodablockF :
				case Code16K :
				case Code49 :
				case PDF417 :
				case MicroPDF :
				case ComCode :
				case TLC39 :
				case Postnet :
				case PostnetCheckDigit :
				case Planet :
				case PlanetCheckDigit :
				case BritishPost :
				case CanadianPost :
				case KixPost :
				case AustralianPost :
				case JapanesePost :
				case ChinaPost :
				case KoreaPost :
				case QRCode :
				case Matrix :
				case MaxiCode :
				case AztecCode :
				case AztecCodeRunes :
				case ImageBeep :
				case ImageLed :
				case ImageTrigger :
				case ImageFilter :
				case ImageCompensation :
				case ImageHistogram :
				case ImageFlySpec :
				case ImageShipHistogram :
					// Only exactly 1 yields true. "0", "2" and unparsable text all yield false.
					dat = (value == 1);
					break;
					
				// Enum Type
					
				case BeepVolume :			dat = BeepVolume2dType.valueOf(value); break;
				case BeepFreq :
				case BeepNumber :
				case GoodReadDelay :
				case ReadTimeout :
				case LowPowerTimeout :
				case LedTimeout :
				case PresentSensitifity :
				case HandsFreeTimeout :
				case RereadDelay :
				case LedPowerLevel :
				case ImagerTimeout :
				case AimerDelay :
				case PrintWeight :
				case IntercharacterDelay :
				case IntercharacterDelayLength :
				case CharacterTriggerDelay :
				case InterfunctionDelay :
				case IntermessageDealy :	
				case CodabarLengthMin :
				case CodabarLengthMax :
				case Code39LengthMin :
				case Code39LengthMax :
				case I2of5LengthMin :
				case I2of5LengthMax :
				case Code93LengthMin :
				case Code93LengthMax :
				case R2of5LengthMin :
				case R2of5LengthMax :
				case A2of5LengthMin :
				case A2of5LengthMax :
				case X2of5LengthMin :
				case X2of5LengthMax :
				case Code11LengthMin :
				case Code11LengthMax :
				case Code128LengthMin :
				case Code128LengthMax :
				case TelepenLengthMin :
				case TelepenLengthMax :
				case MSILengthMin :
				case MSILengthMax :
				case PlesseyCodeLengthMin :
				case PlesseyCodeLengthMax :
				case RSSExpLengthMin :
				case RSSExpLengthMax :
				case PosiCodeLengthMin :
				case PosiCodeLengthMax :
				case CodablockFLengthMin :
				case CodablockFLengthMax :
				case Code16KLengthMin :
				case Code16KLengthMax :
				case Code49LengthMin :
				case Code49LengthMax :
				case PDF417LengthMin :
				case PDF417LengthMax :
				case MicroPDFLengthMin :
				case MicroPDFLengthMax :
				case ComCodeLengthMin :
				case ComCodeLengthMax :
				case ChinaPostLengthMin :
				case ChinaPostLengthMax :
				case KoreaPostLengthMin : 
				case KoreaPostLengthMax :
				case QRCodeLengthMin :
				case QRCodeLengthMax :
				case MatrixLengthMin :
				case MatrixLengthMax :
				case MaxiCodeLengthMin :
				case MaxiCodeLengthMax :
				case AztecCodeLengthMin :
				case AztecCodeLengthMax :
				case ImageFrameRate :
				case ImageDelta :
				case ImageUpdate :
				case ImageWhite :
				case ImagePercentage :
				case ImagePixelDepth :
				case ImageSharpenEdges :
				case ImageInvertX :
				case ImageInvertY :
				case ImageQuality : 
				case ImageGamma : 
				case ImageCropLeft :
				case ImageCropBottom : 
				case ImageCropMargin :
				case ImageDocFilter : 			 
					// Autoboxed to Integer, the type that getCommand and validate cast these names
					// back to.
					dat = value;
					break;
					
				case BeepDuration :			dat = BeepDuration.valueOf(value); break;
				case LedPolarity :
				case BeepPolarity :			dat = Polarity.valueOf(value); break;
				case TriggerMode :			dat = Trigger2dMode.valueOf(value); break;
				case AimerMode :			dat = AimerMode.valueOf(value); break;
				case DecodeMode :			dat = DecodeMode.valueOf(value); break;
				case RequireSequence :
				case DataFormatter :
				case CodabarConcatenation :		dat = TryStateType.valueOf(value); break;
				case WorkingOrientation :		dat = Orientation.valueOf(value); break;
				case CodabarCheckChar :
				case Code39CheckChar :
				case I2of5CheckDigit : 			dat = CheckCharType.valueOf(value); break;
				case Code39CodePage :
				case Code93CodePage :
				case Code128CodePage :			dat = CodePageType.valueOf(value); break;
				case Code11CheckDigit :			dat = CheckDigitRequiredType.valueOf(value); break;
				case TelepenOutput :			dat = TelepenOutputType.valueOf(value); break;
				case PosiCodeLimit :			dat = PosiCodeLimitType.valueOf(value); break;
				case ComCodeEmulation :			dat = ComCodeEmulationType.valueOf(value); break;
				case ImageStyle :				dat = ImageStyleType.valueOf(value); break;
				case ImageGain :				dat = ImageGainType.valueOf(value); break;
				case ImageFormat :				dat = ImageFormatType.valueOf(value); break;
				case ImageRotate :				dat = ImageRotateType.valueOf(value); break;
				case ImageProtocol :			dat = ImageProtocolType.valueOf(value); break;
				case ImageShipEvery :			dat = ImageShipEveryType.valueOf(value); break;
				case OCR :						dat = OcrType.valueOf(value); break;
				case OCRTemplate :
				case OCRVarG :
				case OCRVarH :
				case OCRCheckChar :
					
					// Value is sent enclosed in double quotes
					Pattern pattern = Pattern.compile("\"(.*?)\"");
					// Takes the text inside the first pair of quotes, non-greedily. For the text
					// "AB""CD", with its quotes, the captured group is AB.
					Matcher matcher = pattern.matcher(text);
					
					// With no quoted part, dat stays null and the entry is stored with a null
					// value.
					if(matcher.find()) {
						
						dat = matcher.group(1);
					}
					
					break;
				
				}
			}
			else {
				
				// RangeIntValue.parse receives the raw text for every name, including string and
				// boolean ones. Entries built this way hold a RangeIntValue rather than the
				// per-name types that getCommand and validate cast to.
				dat = RangeIntValue.parse(text);
			}
			
			// The response code is read from the last character in both modes.
			ResponseType response = ResponseType.valueOf(command.charAt(command.length() - 1));
			
			Log.d(TAG, "DEBUG. parseParams - Add([" + name.toString() + "], [" + value + "], [" + response.toString() + "]");
			
			// dat may be null here, for instance for an OCR piece without quotes, and is stored
			// as-is together with the response.
			result.add(name, dat, response);
		}
		
		return result;
	}
}
