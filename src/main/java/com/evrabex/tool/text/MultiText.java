/*
 * Turns a marked-up string into coloured, id, image and item text parts, wraps them to a pixel
 * width and draws them line by line. parse and parseBugleTip split the source at "/m" and run each
 * segment through stringToMultiText or its bugle variant, which use indexOf and parseMask to cut
 * out <COL=…>, <ID=…>, <IMG=…> and <PROPS=…> tags. The segments are joined with plus, '&' escapes
 * are stripped, the parts are wrapped by format or formatForWorld depending on the static
 * checkWord flag, and "/c" centring is applied last. The result keeps its parts in partsInfo, with
 * linesIndex pointing at the first part of each line, and the line-based draw and query methods
 * walk a line from that index to the next part marked as starting a new line. indexOfMatches,
 * checkWord, bqCount and bqPosition are static and shared by all instances, and indexOf must fill
 * indexOfMatches immediately before parseMask reads it.
 */
package com.evrabex.tool.text;

import android.graphics.Paint;

import com.evrabex.tool.SimpleUtil;

import java.util.ArrayList;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * 多彩文本类
 * 
 */
public class MultiText {
	/**
	 * Must match the '&' literal checked in indexOf and deleted by removeEscapeChar; a tag token
	 * directly after it is not treated as a tag.
	 */
	public static final char ESCAPE_CHAR = '&';
	/**
	 * Prefix that parsePosition looks for at the start of a part's text; that method uses the
	 * literal "/c" rather than this constant.
	 */
	public static final String HCENTER = "/c";
	/**
	 * Separator that parse and parseBugleTip split on; each piece is tag-parsed on its own.
	 */
	public static final String STR_ENTER = "/m";

	/**
	 * Type codes that parseMask uses to choose which tag layout to read and which PartInfo
	 * subclass to build.
	 */
	static final byte MASK_COLOR = 0;
	static final byte MASK_ID = 1;
	static final byte MASK_IMG = 2;
	static final byte MASK_PROPS = 3;
	/**
	 * Equals the literal 1 that parsePosition stores in partPosition.
	 */
	static final byte POSITION_HCENTER = 1;

	/**
	 * Image type that getJinbiString writes into its <IMG=…> tag.
	 */
	static final byte IMG_GOLD = 0;
	/**
	 * Token sequences that indexOf searches for in order; the text between consecutive tokens
	 * forms the tag's fields, and the field before the closing '>' is the displayed text. For
	 * example, "<PROPS=1|205|7|Sword>" gives three ids and the text "Sword".
	 */
	private static final String[] COLOR_MATCHES = new String[] { "<COL=", "|", ">" };
	private static final String[] ID_MATCHES = new String[] { "<ID=", "|", "|", ">" };
	private static final String[] IMG_MATCHES = new String[] { "<IMG=", "|", ">" };
	private static final String[] PROPS_MATCHES = new String[] { "<PROPS=", "|", "|", "|", ">" };

	/**
	 * Scratch positions written by indexOf and read by parseMask, one per token; there are five
	 * slots because PROPS_MATCHES has the most tokens. Being static, the array is shared by every
	 * parse call.
	 */
	private static final int[] indexOfMatches = new int[5];
	private short propsKey = -1;
	/**
	 * When true, parse wraps at space-separated tokens with formatForWorld, otherwise at single
	 * characters with format; the flag is global and affects every later parse.
	 */
	private static boolean checkWord = false;

	/**
	 * Set by parse to the wrap width and handed to each part when it draws.
	 */
	int lineWidth;// 文本所占的宽
	/**
	 * Fixed-capacity array sized by the constructor; only the first partsCount entries are valid.
	 */
	public PartInfo[] partsInfo;
	int partsCount;
	/**
	 * linesIndex[k] is the partsInfo index of the first part of line k; a line runs up to the next
	 * part whose partNewLine is set.
	 */
	int[] linesIndex;
	int lineCount;
	// 喇叭
	private static int bqCount;
	/**
	 * Records where each <IMG=…> tag ends, written by stringToMultiTextBugle as offsets within the
	 * segment being parsed; parseBugleTip clears it first.
	 */
	private static ArrayList<Integer> bqPosition = new ArrayList<Integer>();

	/**
	 * The size only sets array capacity; both counters start at zero, and addPartInfo fills from
	 * index 0.
	 */
	private MultiText(int size) {
		partsCount = size;
		partsInfo = new PartInfo[size];
		linesIndex = new int[size];
		partsCount = 0;
		lineCount = 0;
	}

	/**
	 * Opens a new line when the part is flagged partNewLine or is the very first part, so
	 * linesIndex[0] is 0 once anything is added. The arrays do not grow, so adding more parts than
	 * the constructor's size throws ArrayIndexOutOfBoundsException.
	 */
	private void addPartInfo(PartInfo part) {
		partsInfo[partsCount] = part;
		if (part.partNewLine || lineCount == 0) {
			linesIndex[lineCount] = partsCount;
			lineCount++;
		}
		partsCount++;
	}

	/**
	 * Produces "0x" plus at least six hex digits, padding with leading zeros; for example, 0xff
	 * becomes "ff", then "0000ff", then "0x0000ff".
	 */
	public static String convertColor(int colorInt) {
		StringBuffer color = new StringBuffer();
		color.append(Integer.toHexString(colorInt));
		for (int i = color.length(); i < 6; i++) {
			color.insert(0, '0');
		}
		color.insert(0, 'x');
		color.insert(0, '0');
		return color.toString();
	}

	/**
	 * The first pass only counts the parts the wrapped result needs, one per source part plus one
	 * per wrap, to size the new instance. The second pass cuts each part's text at the character
	 * where the running line width would reach width (strict less-than). Example with 10-pixel
	 * characters, width 50 and text "abcdefg": adding 'e' would make 50, so "abcd" becomes one
	 * line and "efg" the next.
	 */
	private MultiText format(Font font, int width) {
		int totalWidth = 0;
		int partsCount = 0;
		int partInfoEndIndex;
		for (partInfoEndIndex = 0; partInfoEndIndex < this.partsCount; partInfoEndIndex++) {
			partsCount++;
			if (this.partsInfo[partInfoEndIndex].partNewLine) {
				totalWidth = 0;
			}
			int charCount = this.partsInfo[partInfoEndIndex].partText.length();
			for (int charNum = 0; charNum < charCount; ++charNum) {
				int charWidth = this.partsInfo[partInfoEndIndex].getCharWidth(charNum, font);
				if (totalWidth + charWidth < width) {
					totalWidth += charWidth;
				} else {
					partsCount++;
					totalWidth = 0 + charWidth;
				}
			}
		}
		MultiText multiText = new MultiText(partsCount);
		int partOffX = 0;
		int lineWidth = 0;
		int startCharIndex = 0;
		partsCount = 0;
		for (partInfoEndIndex = 0; partInfoEndIndex < this.partsCount; partInfoEndIndex++) {
			partsCount++;
			// An empty part that starts a line has no characters for the loop below to emit, so a
			// blank part is added here to keep the empty line.
			if (this.partsInfo[partInfoEndIndex].partNewLine) {
				if (this.partsInfo[partInfoEndIndex].partText.length() == 0) {
					PartInfo pi = new PartInfo();
					pi.partText = "";
					pi.partOffX = 0;
					pi.partNewLine = true;
					multiText.addPartInfo(pi);
				}
				partOffX = 0;
				lineWidth = 0;
			}
			int charCount = this.partsInfo[partInfoEndIndex].partText.length();
			for (int charNum = 0; charNum < charCount; ++charNum) {
				int charWidth = this.partsInfo[partInfoEndIndex].getCharWidth(charNum, font);
				if (lineWidth + charWidth < width) {
					lineWidth += charWidth;
				} else {
					// When the line is full, the text collected since startCharIndex becomes a
					// part, flagged as a new line when it begins at x offset 0, and the current
					// character starts the next line. If the first character of a part already
					// overflows, the chunk emitted here is empty.
					PartInfo pi = this.partsInfo[partInfoEndIndex].copyNew();
					String partText = this.partsInfo[partInfoEndIndex].partText.substring(startCharIndex, charNum);
					boolean partNewLine = false;
					if (partOffX == 0) {
						partNewLine = true;
					}
					pi.partText = partText;
					pi.partOffX = partOffX;
					pi.partNewLine = partNewLine;
					multiText.addPartInfo(pi);
					partsCount++;
					lineWidth = 0 + charWidth;
					partOffX = 0;
					startCharIndex = charNum;
				}
				// The last character flushes the rest of this source part. The next source part
				// then continues on the same line at partOffX equal to the width used so far, and
				// its cut starts again at character 0.
				if (charNum == charCount - 1) {
					PartInfo pi = this.partsInfo[partInfoEndIndex].copyNew();
					String partText = this.partsInfo[partInfoEndIndex].partText.substring(startCharIndex, charNum + 1);
					boolean partNewLine = false;
					if (partOffX == 0) {
						partNewLine = true;
					}
					pi.partText = partText;
					pi.partOffX = partOffX;
					pi.partNewLine = partNewLine;
					multiText.addPartInfo(pi);
					partOffX = lineWidth;
					startCharIndex = 0;
				}
			}
		}
		return multiText;
	}

	/**
	 * Uses the same two-pass wrap as format, but the units are the tokens from searchWord,
	 * measured with SimpleUtil.getStringLength, so a word moves whole to the next line instead of
	 * being split. A word wider than width is not split; it ends up alone on its line. Because
	 * spaces are tokens too, a line can begin or end with a space.
	 */
	private MultiText formatForWorld(Font font, int width) {
		int totalWidth = 0;
		int partsCount = 0;
		int partInfoStartIndex;
		ArrayList<String> wordList = new ArrayList<String>();
		for (partInfoStartIndex = 0; partInfoStartIndex < this.partsCount; partInfoStartIndex++) {
			wordList = searchWord(this.partsInfo[partInfoStartIndex].partText);
			partsCount++;
			if (this.partsInfo[partInfoStartIndex].partNewLine) {
				totalWidth = 0;
			}
			int wordSize = wordList.size();
			for (int i = 0; i < wordSize; i++) {
				int partWidth = SimpleUtil.getStringLength(wordList.get(i), font);
				if (totalWidth + partWidth < width) {
					totalWidth += partWidth;
				} else {
					partsCount++;
					totalWidth = 0 + partWidth;
				}
			}
		}
		MultiText multiText = new MultiText(partsCount);
		int partOffX = 0;
		int lineWidth = 0;
		partsCount = 0;
		StringBuffer content = null;
		for (partInfoStartIndex = 0; partInfoStartIndex < this.partsCount; partInfoStartIndex++) {
			// searchWord is run again here so the token lists match those used by the counting
			// pass.
			wordList = searchWord(this.partsInfo[partInfoStartIndex].partText);
			partsCount++;
			if (this.partsInfo[partInfoStartIndex].partNewLine) {
				partOffX = 0;
				lineWidth = 0;
				if (this.partsInfo[partInfoStartIndex].partText.length() == 0) {
					PartInfo pi = new PartInfo();
					pi.partText = "";
					pi.partOffX = 0;
					pi.partNewLine = true;
					multiText.addPartInfo(pi);
				}
			}
			// The buffer collects tokens for the current chunk and is emitted when a token would
			// reach width or when the part's last token is reached. An empty part has no tokens,
			// so nothing beyond the blank part above is emitted for it.
			content = new StringBuffer();
			int wordSize = wordList.size();
			for (int i = 0; i < wordSize; i++) {
				int partWidth = SimpleUtil.getStringLength(wordList.get(i), font);
				if (lineWidth + partWidth < width) {
					lineWidth += partWidth;
					content.append(wordList.get(i));
				} else {
					PartInfo pi = this.partsInfo[partInfoStartIndex].copyNew();
					String partText = content.toString();
					boolean partNewLine = false;
					if (partOffX == 0) {
						partNewLine = true;
					}
					pi.partText = partText;
					pi.partOffX = partOffX;
					pi.partNewLine = partNewLine;
					multiText.addPartInfo(pi);
					partsCount++;
					content = new StringBuffer();
					content.append(wordList.get(i));
					lineWidth = 0 + partWidth;
					partOffX = 0;
				}
				if (i == wordSize - 1) {
					PartInfo pi = this.partsInfo[partInfoStartIndex].copyNew();
					String partText = content.toString();
					boolean partNewLine = false;
					if (partOffX == 0) {
						partNewLine = true;
					}
					pi.partText = partText;
					pi.partOffX = partOffX;
					pi.partNewLine = partNewLine;
					multiText.addPartInfo(pi);
					partOffX = lineWidth;
				}
			}
		}
		return multiText;
	}

	/**
	 * Returns the static list itself rather than a copy, so a later parseBugleTip clears and
	 * refills the list the caller holds.
	 */
	public static ArrayList<Integer> getBqPosition() {
		return MultiText.bqPosition;
	}

	/**
	 * For example, "0x00ff00" gives 0x00ff00; the first two characters are dropped whatever they
	 * are, so "##00ff00" parses the same.
	 */
	private static int getColor(String source) {
		int color = 0xffffff;
		try {
			// 跳过 "0x" 前缀，解析失败时保持白色
			color = Integer.parseInt(source.substring(2), 16);
		} catch (Exception e) {
		}
		return color;
	}

	/**
	 * For example, getColorString(0xff0000, "Hi") returns "<COL=0xff0000|Hi>", which
	 * stringToMultiText reads back as a ColorPartInfo.
	 */
	public static String getColorString(int color, String text) {
		return getColorString(convertColor(color), text);
	}

	public static String getColorString(String color, int text) {
		return getColorString(color, new StringBuilder(String.valueOf(text)).toString());
	}

	public static String getColorString(String color, String text) {
		StringBuffer sb = new StringBuffer();
		sb.append(COLOR_MATCHES[0]).append(color).append(COLOR_MATCHES[1]).append(text).append(COLOR_MATCHES[2]);
		return sb.toString();
	}

	/**
	 * 根据金币数生成金币的string
	 */
	public static String getJinbiString(int gold) {
		// gold is split in base 100: for 1234567, copper is 67, silver is 12345 and goldInt is
		// 123, which equals gold / 10000. Only goldInt is written, as "123<IMG=0|a>", and the
		// result is empty below 10000.
		int copper = gold % 100;
		int silver = (gold - copper) / 100;
		int goldInt = (silver - silver % 100) / 100;
		StringBuffer goldStr = new StringBuffer();
		if (goldInt > 0) {
			goldStr.append(goldInt).append(IMG_MATCHES[0]).append(com.evrabex.tool.text.MultiText.IMG_GOLD);
			goldStr.append(IMG_MATCHES[1]).append("a").append(IMG_MATCHES[2]);
		}
		return goldStr.toString();
	}

	/**
	 * Finds the tokens of matches in order, each searched from the end of the previous one, stores
	 * their start positions in indexOfMatches, and returns true only when all of them are found.
	 * An escaped hit restarts the search one character later. The first token is searched from
	 * fromIndex, so it can match a tag later than the '<' the caller inspected.
	 */
	private static boolean indexOf(String source, int fromIndex, String[] matches) {
		for (int i = 0; i < matches.length; i++) {
			for (int sIdx = fromIndex;;) {
				int idx = source.indexOf(matches[i], sIdx);
				if (idx == -1) {
					return false;
				}
				// 前面带转义符的匹配跳过
				if (idx > 0 && source.charAt(idx - 1) == '&') {
					sIdx = idx + 1;
					continue;
				}
				indexOfMatches[i] = idx;
				fromIndex = idx + matches[i].length();
				break;
			}
			if (i == matches.length - 1) {
				return true;
			}
		}
		return false;
	}

	public static boolean isCheckWord() {
		return checkWord;
	}

	/**
	 * Segments are tag-parsed separately and joined in order. Escapes are removed only after tag
	 * parsing, which needs them to skip tokens, and before wrapping, so measured widths match the
	 * drawn text. "/c" handling runs on the wrapped parts. An empty source gives an instance with
	 * no lines.
	 */
	public static MultiText parse(String source, Font f, int width) {
		String[] strs = split(source, STR_ENTER);
		MultiText multiText;
		if (strs.length > 0) {
			MultiText mt = null;
			for (int i = 0; i < strs.length; i++) {
				mt = plus(mt, stringToMultiText(strs[i]));
			}
			mt.removeEscapeChar();
			if (checkWord) {
				multiText = mt.formatForWorld(f, width);
			} else {
				multiText = mt.format(f, width);
			}
			multiText.parsePosition();
			multiText.lineWidth = width;
		} else {
			multiText = new MultiText(0);
		}
		return multiText;
	}

	/** 解析喇叭提示，记录图片标记在源串中的结束位置 */
	public static MultiText parseBugleTip(String source, Font f, int width) {
		// Differs from parse only in clearing bqPosition and using stringToMultiTextBugle. Because
		// segments are parsed separately, the recorded IMG positions are offsets within their own
		// "/m" segment, not within source.
		String[] strs = split(source, STR_ENTER);
		MultiText multiText;
		bqPosition.clear();
		if (strs.length > 0) {
			MultiText mt = null;
			for (int i = 0; i < strs.length; i++) {
				mt = plus(mt, stringToMultiTextBugle(strs[i]));
			}
			mt.removeEscapeChar();
			if (checkWord) {
				multiText = mt.formatForWorld(f, width);
			} else {
				multiText = mt.format(f, width);
			}
			multiText.parsePosition();
			multiText.lineWidth = width;
		} else {
			multiText = new MultiText(0);
		}
		return multiText;
	}

	/**
	 * Must run right after indexOf has succeeded with the same matches, because every tag position
	 * comes from indexOfMatches. Text between fromIndex and the tag becomes a plain part first.
	 * The start-of-line flag, set only when fromIndex is 0, goes to that plain part if there is
	 * one, and to the tag part otherwise. Returns the index just past the closing token so the
	 * caller resumes there.
	 */
	private static int parseMask(String source, int fromIndex, byte type, String[] matches, MultiText plus) {
		PartInfo pi = null;
		boolean partNewLine = false;
		if (fromIndex == 0) {
			partNewLine = true;
		}
		if (fromIndex != indexOfMatches[0]) {
			pi = new PartInfo();
			String partText = source.substring(fromIndex, indexOfMatches[0]);
			pi.partText = partText;
			pi.partOffX = 0;
			pi.partNewLine = partNewLine;
			plus.addPartInfo(pi);
			partNewLine = false;
		}
		// In each branch, a numeric field that fails to parse, such as "x" in "<ID=3|x|Go>",
		// yields an empty part of the same type with zero fields; for IMG, ID and PROPS, parsing
		// then resumes after the closing token.
		if (type == com.evrabex.tool.text.MultiText.MASK_COLOR) {
			try {
				String partText = source.substring(indexOfMatches[1] + matches[1].length(), indexOfMatches[2]);
				int partColor = com.evrabex.tool.text.MultiText
						.getColor(source.substring(indexOfMatches[0] + matches[0].length(), indexOfMatches[1]));
				fromIndex = indexOfMatches[2] + matches[2].length();
				ColorPartInfo ci = new ColorPartInfo();
				ci.partText = partText;
				ci.partNewLine = partNewLine;
				ci.color = partColor;
				plus.addPartInfo(ci);
			} catch (Exception e) {
				pi = new ColorPartInfo();
				pi.partText = "";
				pi.partNewLine = partNewLine;
				((ColorPartInfo) pi).color = 0;
				plus.addPartInfo(pi);
			}
		} else if (type == com.evrabex.tool.text.MultiText.MASK_ID) {
			try {
				String partText = source.substring(indexOfMatches[2] + matches[2].length(), indexOfMatches[3]);
				int partId1 = Integer
						.parseInt(source.substring(indexOfMatches[0] + matches[0].length(), indexOfMatches[1]));
				int partId2 = Integer
						.parseInt(source.substring(indexOfMatches[1] + matches[1].length(), indexOfMatches[2]));
				fromIndex = indexOfMatches[3] + matches[3].length();
				IdPartInfo ii = new IdPartInfo();
				ii.partText = partText;
				ii.partNewLine = partNewLine;
				ii.id1 = partId1;
				ii.id2 = partId2;
				plus.addPartInfo(ii);
			} catch (Exception e) {
				pi = new IdPartInfo();
				pi.partText = "";
				pi.partNewLine = partNewLine;
				((IdPartInfo) pi).id1 = 0;
				((IdPartInfo) pi).id2 = 0;
				plus.addPartInfo(pi);
				fromIndex = indexOfMatches[3] + matches[3].length();
			}
		} else if (type == com.evrabex.tool.text.MultiText.MASK_IMG) {
			try {
				String partText = source.substring(indexOfMatches[1] + matches[1].length(), indexOfMatches[2]);
				int imgtype = Integer
						.parseInt(source.substring(indexOfMatches[0] + matches[0].length(), indexOfMatches[1]));
				fromIndex = indexOfMatches[2] + matches[2].length();
				ImgPartInfo ii = new ImgPartInfo();
				ii.partText = partText;
				ii.partNewLine = partNewLine;
				ii.imgtype = imgtype;
				plus.addPartInfo(ii);
			} catch (Exception e) {
				pi = new ImgPartInfo();
				pi.partText = "";
				pi.partNewLine = partNewLine;
				((ImgPartInfo) pi).imgtype = 0;
				plus.addPartInfo(pi);
				fromIndex = indexOfMatches[2] + matches[2].length();
			}
		} else if (type == com.evrabex.tool.text.MultiText.MASK_PROPS) {
			try {
				String partText = source.substring(indexOfMatches[3] + matches[3].length(), indexOfMatches[4]);
				// Byte.parseByte accepts only -128 to 127 and Short.parseShort only -32768 to
				// 32767, so a larger first or third field takes the empty fallback.
				byte partId1 = Byte
						.parseByte(source.substring(indexOfMatches[0] + matches[0].length(), indexOfMatches[1]));
				int partId2 = Integer
						.parseInt(source.substring(indexOfMatches[1] + matches[1].length(), indexOfMatches[2]));
				short partId3 = Short
						.parseShort(source.substring(indexOfMatches[2] + matches[2].length(), indexOfMatches[3]));
				fromIndex = indexOfMatches[4] + matches[4].length();
				PropsPartInfo ii = new PropsPartInfo();
				ii.partText = partText;
				ii.partNewLine = partNewLine;
				ii.id1 = partId1;
				ii.id2 = partId2;
				ii.id3 = partId3;
				plus.addPartInfo(ii);
			} catch (Exception e) {
				pi = new PropsPartInfo();
				pi.partText = "";
				pi.partNewLine = false;
				((PropsPartInfo) pi).id1 = 0;
				((PropsPartInfo) pi).id2 = 0;
				((PropsPartInfo) pi).id3 = 0;
				plus.addPartInfo(pi);
				fromIndex = indexOfMatches[4] + matches[4].length();
			}
		}
		return fromIndex;
	}

	/**
	 * Any part, not only one at the start of a line, whose text begins with "/c" loses that prefix
	 * and gets position 1. The following parts up to the next part that starts a line get position
	 * 1 too, while earlier parts on the same line keep theirs. The inner loop compares the prefix
	 * character by character.
	 */
	private void parsePosition() {
		// 解析位置标志
		for (int i = 0; i < this.partsCount; i++) {
			if (this.partsInfo[i].partText.length() >= "/c".length()) {
				boolean isPosition = true;
				for (int j = "/c".length(), idx = 0; j > 0; --j, ++idx) {
					if (this.partsInfo[i].partText.charAt(idx) != "/c".charAt(idx)) {
						isPosition = false;
						break;
					}
				}
				if (isPosition) {
					this.partsInfo[i].partText = this.partsInfo[i].partText.substring("/c".length());
					this.partsInfo[i].partPosition = 1;
					for (int j = i + 1; j < partsCount && !partsInfo[j].partNewLine; j++) {
						partsInfo[j].partPosition = 1;
					}
				}
			}
		}
	}

	/**
	 * Adds the part references of both instances, in order, to a new one, and addPartInfo rebuilds
	 * linesIndex. The second text's first part starts a new line only when it is flagged
	 * partNewLine or the first text has no parts. A null argument returns the other argument
	 * unchanged, and two nulls return null.
	 */
	public static MultiText plus(MultiText multiText0, MultiText multiText1) {
		if (multiText0 != null) {
			if (multiText1 != null) {
				MultiText plus = new MultiText(multiText0.partsCount + multiText1.partsCount);
				for (int i = 0; i < multiText0.partsCount; ++i) {
					plus.addPartInfo(multiText0.partsInfo[i]);
				}
				for (int i = 0; i < multiText1.partsCount; ++i) {
					plus.addPartInfo(multiText1.partsInfo[i]);
				}
				return plus;
			}
			return multiText0;
		}
		return multiText1;
	}

	/**
	 * Deleting shifts the next character into position i, which the loop then steps over, so a
	 * doubled escape leaves one literal '&': "a&&b" becomes "a&b".
	 */
	private void removeEscapeChar() {
		for (int partInfoStartIndex = 0; partInfoStartIndex < this.partsCount; partInfoStartIndex++) {
			StringBuffer text = new StringBuffer(this.partsInfo[partInfoStartIndex].partText);
			for (int i = 0; i < text.length(); i++) {
				if (text.charAt(i) == '&') {
					text.deleteCharAt(i);
				}
			}
			this.partsInfo[partInfoStartIndex].partText = text.toString();
		}
	}

	/**
	 * 从character中检索到字和英文符号
	 */
	private ArrayList<String> searchWord(String chars) {
		// Each space becomes its own token, and so does each run between spaces; for example, "ab
		// cd" gives "ab", " ", "cd", and empty text gives an empty list.
		ArrayList<String> words = new ArrayList<String>();
		char ch;
		int start = 0;
		for (int i = 0; i < chars.length(); i++) {
			ch = chars.charAt(i);
			if (ch == 32) {
				if (i > start) {
					words.add(chars.substring(start, i));
				}
				words.add(String.valueOf(ch));
				start = i + 1;
			} else if (i == chars.length() - 1) {
				words.add(chars.substring(start));
			}
		}
		return words;
	}

	public static void setBqCount(int bqCount) {
		MultiText.bqCount = bqCount;
	}

	public static void setBqPosition(ArrayList<Integer> bqPosition) {
		MultiText.bqPosition = bqPosition;
	}

	public static void setCheckWord(boolean checkWord) {
		MultiText.checkWord = checkWord;
	}

	/**
	 * The first pass counts the pieces to size the array, and the second fills it. "a/mb" gives
	 * ["a","b"], "/ma" gives ["","a"], a trailing "a/m" gives just ["a"], and an empty string
	 * gives an empty array.
	 */
	private static String[] split(String sourceStr, String key) {
		int keySize = key.length();
		int strSize = sourceStr.length();
		int begin = 0;
		int count = 0;
		int keyStart;
		for (begin = 0; begin < strSize; begin = keyStart + keySize) {
			keyStart = sourceStr.indexOf(key, begin);
			++count;
			if (keyStart == -1) {
				break;
			}
		}
		int index = 0;
		int part = 0;
		String[] result = new String[count];
		while (index < strSize) {
			int partEnd = sourceStr.indexOf(key, index);
			++part;
			if (partEnd == -1) {
				--part;
				result[part] = sourceStr.substring(index);
				break;
			}
			result[part - 1] = sourceStr.substring(index, partEnd);
			index = partEnd + keySize;
		}
		return result;
	}

	/**
	 * Capacity is one part plus two per '<', enough for a leading text part and a tag part per tag
	 * plus the tail. Tags are cut out left to right. The loop stops at the first '<' that has
	 * fewer than three characters after it, has unknown type letters, or for which indexOf finds
	 * no complete tag of that type. Everything from fromIndex on, including later tags, then stays
	 * plain text in the final part.
	 */
	public static MultiText stringToMultiText(String source) {
		int partInfoCount = 1;
		int tmpIdx = 0;
		while (true) {
			tmpIdx = source.indexOf('<', tmpIdx);
			if (tmpIdx == -1) {
				break;
			}
			tmpIdx++;
			partInfoCount++;
			partInfoCount++;
		}
		MultiText plus = new MultiText(partInfoCount);
		int fromIndex = 0;
		boolean matched;
		do {
			// Inside a do-while, continue jumps to the condition, so setting matched to false and
			// continuing ends the loop.
			matched = true;
			int maskIdx = source.indexOf('<', fromIndex);
			if (maskIdx != -1) {
				if ((maskIdx + 3) < source.length()) {
					switch (source.charAt(maskIdx + 1)) {
					case 'C': {
						if (indexOf(source, fromIndex, COLOR_MATCHES)) {
							fromIndex = parseMask(source, fromIndex,
									com.evrabex.tool.text.MultiText.MASK_COLOR, COLOR_MATCHES, plus);
							continue;
						} else{
							matched = false;
							continue;
						}
					}
					// Two letters decide the tag: "IM" selects IMG and "ID" selects ID. Every
					// inner branch continues, so control never falls through into case 'P'.
					case 'I':
						++maskIdx;
						switch (source.charAt(++maskIdx)) {
						case 'M': {
							if (indexOf(source, fromIndex, IMG_MATCHES)) {
								fromIndex = parseMask(source, fromIndex,
										com.evrabex.tool.text.MultiText.MASK_IMG, IMG_MATCHES, plus);
								continue;
							} else {
								matched = false;
								continue;
							}
						}
						default:
							matched = false;
							continue;
						case 'D':
							if (indexOf(source, fromIndex, ID_MATCHES)) {
								fromIndex = parseMask(source, fromIndex,
										com.evrabex.tool.text.MultiText.MASK_ID, ID_MATCHES, plus);
								continue;
							} else {
								matched = false;
								continue;
							}
						}
					case 'P':
						if (indexOf(source, fromIndex, PROPS_MATCHES)) {
							fromIndex = parseMask(source, fromIndex, com.evrabex.tool.text.MultiText.MASK_PROPS,
									PROPS_MATCHES, plus);
							continue;
						} else {
							matched = false;
							continue;
						}
					default:
						matched = false;
						continue;
					}
				} else {
					matched = false;
				}
			} else {
				break;
			}
		} while (matched);

		// Adds the unparsed tail, or the whole source when no tag was cut out; an empty source
		// therefore still yields one empty part flagged as a new line.
		if (fromIndex == 0 || fromIndex < source.length()) {
			PartInfo pi = new PartInfo();
			String partText = source.substring(fromIndex);
			pi.partText = partText;
			pi.partOffX = 0;
			pi.partNewLine = fromIndex == 0;
			plus.addPartInfo(pi);
		}
		// partInfoCount is 1 + 2n for n '<' characters, so this is n. The static value is
		// overwritten on each call, so after parse it reflects the last "/m" segment.
		bqCount = partInfoCount / 2;
		return plus;
	}

	/**
	 * Same tag parsing as stringToMultiText, plus recording in bqPosition where each IMG tag ends.
	 */
	public static MultiText stringToMultiTextBugle(String source) {
		int partInfoCount = 1;
		int tmpIdx = 0;
		while (true) {
			tmpIdx = source.indexOf('<', tmpIdx);
			if (tmpIdx == -1) {
				break;
			}
			tmpIdx++;
			partInfoCount++;
			partInfoCount++;
		}
		MultiText plus = new MultiText(partInfoCount);
		int fromIndex = 0;
		boolean matched;
		do {
			matched = true;
			int maskIdx = source.indexOf('<', fromIndex);
			if (maskIdx != -1) {
				if ((maskIdx + 3) < source.length()) {
					switch (source.charAt(maskIdx + 1)) {
					case 'C': {
						if (indexOf(source, fromIndex, COLOR_MATCHES)) {
							fromIndex = parseMask(source, fromIndex,
									com.evrabex.tool.text.MultiText.MASK_COLOR, COLOR_MATCHES, plus);
							continue;
						} else{
							matched = false;
							continue;
						}
					}
					case 'I':
						++maskIdx;
						switch (source.charAt(++maskIdx)) {
						case 'M': {
							if (indexOf(source, fromIndex, IMG_MATCHES)) {
								fromIndex = parseMask(source, fromIndex,
										com.evrabex.tool.text.MultiText.MASK_IMG, IMG_MATCHES, plus);
								// fromIndex now points just past this IMG tag's closing '>' within
								// the segment.
								bqPosition.add(fromIndex);
								continue;
							} else {
								matched = false;
								continue;
							}
						}
						default:
							matched = false;
							continue;
						case 'D':
							if (indexOf(source, fromIndex, ID_MATCHES)) {
								fromIndex = parseMask(source, fromIndex,
										com.evrabex.tool.text.MultiText.MASK_ID, ID_MATCHES, plus);
								continue;
							} else {
								matched = false;
								continue;
							}
						}
					case 'P':
						if (indexOf(source, fromIndex, PROPS_MATCHES)) {
							fromIndex = parseMask(source, fromIndex, com.evrabex.tool.text.MultiText.MASK_PROPS,
									PROPS_MATCHES, plus);
							continue;
						} else {
							matched = false;
							continue;
						}
					default:
						matched = false;
						continue;
					}
				} else {
					matched = false;
				}
			} else {
				break;
			}
		} while (matched);

		if (fromIndex == 0 || fromIndex < source.length()) {
			PartInfo pi = new PartInfo();
			String partText = source.substring(fromIndex);
			pi.partText = partText;
			pi.partOffX = 0;
			pi.partNewLine = fromIndex == 0;
			plus.addPartInfo(pi);
		}
		bqCount = partInfoCount / 2;
		return plus;
	}

	/**
	 * Afterwards the line-based draw and query methods throw NullPointerException, since they
	 * index these arrays while lineCount and partsCount keep their values.
	 */
	public void dispose() {
		partsInfo = null;
		linesIndex = null;
	}

	public int draw(Graphics g, int x, int y, int drawLineHeight, int anchor) {
		return draw(g, x, y, 0, getLineCount(), drawLineHeight, anchor);
	}

	public int draw(Graphics g, int x, int y, int drawLineHeight, int anchor, int style) {
		return draw(g, x, y, 0, getLineCount(), drawLineHeight, anchor, style);
	}

	/**
	 * Draws lines rowOffset through rowOffset + rows - 1, stopping at lineCount, and moves down by
	 * drawLineHeight each time. Returns the y below the last drawn line; for example, y 10, height
	 * 20 and three lines return 70. rowOffset must not be negative.
	 */
	public int draw(Graphics g, int x, int y, int rowOffset, int rows, int drawLineHeight, int anchor) {
		int i = rowOffset;
		for (; i < rowOffset + rows && i < this.lineCount; i++) {
			drawLine(g, i, x, y, anchor);
			y += drawLineHeight;
		}
		return y;
	}

	/**
	 * style is passed to drawLine, where 7 selects the bugle font.
	 */
	public int draw(Graphics g, int x, int y, int rowOffset, int rows, int drawLineHeight, int anchor, int style) {
		int i = rowOffset;
		for (; i < rowOffset + rows && i < this.lineCount; i++) {
			drawLine(g, i, x, y, anchor, style);
			y += drawLineHeight;
		}
		return y;
	}

	/**
	 * Same row walk, but each part draws with the given Android Paint.
	 */
	public int draw(Graphics g, int x, int y, int rowOffset, int rows, int drawLineHeight, int anchor, Paint paint) {
		int i = rowOffset;
		for (; i < rowOffset + rows && i < this.lineCount; i++) {
			drawLine(g, i, x, y, anchor, paint);
			y += drawLineHeight;
		}
		return y;
	}

	public int draw(Graphics g, int x, int y, int drawLineHeight, int anchor, Paint paint) {
		int size = getLineCount();
		return draw(g, x, y, 0, size, drawLineHeight, anchor, paint);
	}

	/**
	 * Draws parts in order while keeping a running character count, for text that appears
	 * gradually. Before each part it returns once the characters already drawn reach partInfoCount
	 * - 1, and each part receives the earlier count and the limit. With partInfoCount 1 nothing is
	 * drawn; with 5 and three-character parts, the first two parts are drawn and the third is not.
	 */
	public void drawInCount(Graphics g, int x, int y, int drawLineHeight, int anchor, int partInfoCount) {
		int drawContent = 0;
		for (int i = 0; i < this.lineCount; i++) {
			int j = this.linesIndex[i];
			for (; j < this.partsCount; j++) {
				if ((drawContent + 1 >= partInfoCount)) {
					return;
				}
				if ((j != this.linesIndex[i]) && (this.partsInfo[j].partNewLine)) {
					break;
				}
				this.partsInfo[j].drawInCount(g, x, y, anchor, lineWidth, drawContent, partInfoCount);
				drawContent += this.partsInfo[j].getCharCount();
			}
			y += drawLineHeight;
		}
	}

	/**
	 * Draws the parts of line l, from linesIndex[l] up to the next part flagged partNewLine, all
	 * at the same x and y; placing each one is left to PartInfo.draw, which receives lineWidth.
	 */
	public void drawLine(Graphics g, int l, int x, int y, int anchor) {
		int i = this.linesIndex[l];
		for (; i < this.partsCount; i++) {
			if ((i != this.linesIndex[l]) && (this.partsInfo[i].partNewLine)) {
				break;
			}
			this.partsInfo[i].draw(g, x, y, anchor, this.lineWidth);
		}
	}

	public void drawLine(Graphics g, int l, int x, int y, int anchor, int style) {
		int i = this.linesIndex[l];
		for (; i < this.partsCount; i++) {
			if ((i != this.linesIndex[l]) && (this.partsInfo[i].partNewLine)) {
				break;
			}
			// The caller's font is saved and restored around each part, so style 7 switches to
			// SimpleUtil.BUGLE_FONT only while that part draws.
			Font font = g.getFont();
			if (style == 7) {
				g.setFont(SimpleUtil.BUGLE_FONT);
			}
			this.partsInfo[i].draw(g, x, y, anchor, this.lineWidth);
			g.setFont(font);
		}
	}

	public void drawLine(Graphics g, int l, int x, int y, int anchor, Paint paint) {
		int i = this.linesIndex[l];
		for (; i < this.partsCount; i++) {
			if ((i != this.linesIndex[l]) && (this.partsInfo[i].partNewLine)) {
				break;
			}
			this.partsInfo[i].draw(g, x, y, anchor, this.lineWidth, paint);
		}
	}

	public int getBqCount() {
		return bqCount;
	}

	/**
	 * Sums PartInfo.getLength over all parts, ignoring line breaks.
	 */
	public int getLength(Font font) {
		int length = 0;
		for (int i = 0; i < this.partsCount; i++) {
			length += this.partsInfo[i].getLength(font);
		}
		return length;
	}

	/**
	 * l must be below getLineCount(); with no parts it returns 0 without reading linesIndex.
	 */
	public int getLineCharCount(int l) {
		if (this.partsCount > 0) {
			int charCount = 0;
			int i = this.linesIndex[l];
			for (; i < this.partsCount; i++) {
				if ((i != this.linesIndex[l]) && (this.partsInfo[i].partNewLine)) {
					break;
				}
				charCount += this.partsInfo[i].getCharCount();
			}
			return charCount;
		}
		return 0;
	}

	public int getLineCount() {
		return this.lineCount;
	}

	public int getLineLength(int l, Font font) {
		if (this.partsCount > 0) {
			int length = 0;
			int i = this.linesIndex[l];
			for (; i < this.partsCount; i++) {
				if ((i != this.linesIndex[l]) && (this.partsInfo[i].partNewLine)) {
					break;
				}
				length += this.partsInfo[i].getLength(font);
			}
			return length;
		}
		return 0;
	}

	/**
	 * The local named lineCount holds a character total. Lines cover every part from index 0
	 * onward, so this equals the sum of all parts' character counts.
	 */
	public int getLinesCharCount() {
		int lineCount = 0;
		for (int i = 0; i < this.lineCount; i++) {
			lineCount += getLineCharCount(i);
		}
		return lineCount;
	}

	public int getLinesLength(Font font) {
		int linesLength = 0;
		for (int i = 0; i < this.lineCount; i++) {
			linesLength += getLineLength(i, font);
		}
		return linesLength;
	}

	/**
	 * Returns the joined text of line l, not of a single part.
	 */
	public String getPartText(int l) {
		StringBuffer sb = new StringBuffer();
		int i = this.linesIndex[l];
		for (; i < this.partsCount; i++) {
			if ((i != this.linesIndex[l]) && (this.partsInfo[i].partNewLine)) {
				break;
			}
			sb.append(this.partsInfo[i].partText);
		}
		return sb.toString();
	}

	/**
	 * Searches only the first line and returns id2 of its first PropsPartInfo, or -1 when there is
	 * none.
	 */
	public int getPropsId() {
		for (int i = 0; i < this.partsCount; i++) {
			if (i != 0 && this.partsInfo[i].partNewLine) {
				break;
			}
			if (this.partsInfo[i] instanceof PropsPartInfo) {
				return ((PropsPartInfo) this.partsInfo[i]).id2;

			}
		}
		return -1;
	}

	/**
	 * Same first-line scan as getPropsId, returning id3.
	 */
	public short getPropsKey() {
		for (int i = 0; i < this.partsCount; i++) {
			if (i != 0 && this.partsInfo[i].partNewLine) {
				break;
			}
			if (this.partsInfo[i] instanceof PropsPartInfo) {
				return ((PropsPartInfo) this.partsInfo[i]).id3;
			}
		}
		return -1;
	}

}
