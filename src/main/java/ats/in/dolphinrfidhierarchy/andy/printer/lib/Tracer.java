/*
 * Formats byte arrays as hex-dump text, sixteen bytes per line, with an optional line-counter
 * prefix and an optional printable-ASCII column. The two shorter dump overloads call the full one
 * with the trailing space, the ASCII column and the counter turned on, and the counter starting at
 * 0. toHexChar and hexDigit turn each nibble into a character, both for the hex bytes and for the
 * decimal counter.
 */
package ats.in.dolphinrfidhierarchy.andy.printer.lib;

public class Tracer
{
	public static char toHexChar( int v ) {
		return hexDigit[ 0x0F & v ];
	}

	public static String dump ( byte[] buffer ) {
		if (buffer == null || buffer.length == 0)
			return "";
		int s = 0, e = buffer.length;
		return dump ( buffer, s, e, true );
	}
	public static String dump ( byte[] buffer, int start, int end, boolean _addTrailingSpace ) {
		return dump ( buffer, start, end, _addTrailingSpace, true, true, 0 );
	}
	public static String dump ( byte[] buffer, int start, int end, boolean _addTrailingSpace,
			boolean enableASCIIDump, boolean displayOffset, int start_offset ) {
		if (buffer == null || buffer.length == 0)
			return "";
		// count is the number of whole lines, and the loop runs count+1 times but stops at end, so
		// 20 bytes give one full line and one 4-byte line padded to full width.
		int count = ( end - start ) / 16, offset = start, printingOffset = start_offset;
		if ( printingOffset < 0 )
			printingOffset = 0;
		else
			printingOffset %= 10000;
		StringBuffer strbuf = null, strbuf_ascii = null, current = null;

		int enlarge_size = 0;
		if (_addTrailingSpace)
			enlarge_size = 48;
		else
			enlarge_size = 32;
		// This only sets the starting capacity: 16 bytes at three or two characters each, plus the
		// six-character "0000: " prefix.
		enlarge_size += 6;
		strbuf = new StringBuffer( enlarge_size );
		strbuf_ascii  = new StringBuffer( );
		String result = "";
		int b;
		for (int iLine = 0; iLine <= count; ++iLine) {
			if ( offset >= end )
				break;
			strbuf.delete( 0, strbuf.length() );
			strbuf_ascii.delete( 0, strbuf_ascii.length() );
			if ( displayOffset ) {
				strbuf.append( "0000: " );
				// write the decimal line number right-aligned into the "0000" prefix
				int value = printingOffset;
				for (byte i = 3; i >= 0; -- i ) {
					// toHexChar gives plain decimal digits here because value%10 is 0-9; the loop
					// stops once value reaches 0 and leaves the template's zeros, so 7 prints as
					// "0007: ".
					strbuf.setCharAt( i, toHexChar( value % 10 ) );
					value /= 10;
					if ( value == 0 )
						break;
				}
			}

			for (int i = 0; i < 16; i++) {
				if ( offset < end ) {
					b = buffer[ offset ];
					// b is sign-extended, but toHexChar keeps only the low nibble, so byte 0xAB
					// (-85) gives -6 >> masked to 10, 'A', then 'B'.
					strbuf.append( toHexChar( b >> 4 ) );
					strbuf.append( toHexChar( b ) );
					if ( _addTrailingSpace )
						strbuf.append( ' ' );
					if ( enableASCIIDump ) {
						if ( ( byte )b >= ' ' && ( byte )b <= '~' )
							strbuf_ascii.append( (char)(byte)b );
						else
							strbuf_ascii.append( '.' );
					}

				} else {
					// Padding for missing bytes keeps the ASCII column lined up on a short last
					// line.
					strbuf.append( ' ' );
					strbuf.append( ' ' );
					if ( _addTrailingSpace )
						strbuf.append( ' ' );
				}
				++offset;
			}
			if ( enableASCIIDump )
				current = strbuf.append( "; " ).append( strbuf_ascii );
			else
				current = strbuf;
			result += current.toString() + '\n';
			// The prefix counts lines, not byte offsets.
			++printingOffset;
		}
		return result;
	}
	public final static char[] hexDigit = {
			'0', '1', '2', '3', '4', '5', '6', '7',
			'8', '9', 'A', 'B', 'C', 'D', 'E', 'F',
			};
}
