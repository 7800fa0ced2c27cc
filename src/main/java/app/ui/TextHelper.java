package app.ui;

import android.widget.EditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

/**
 * Character tests take a single UTF-16 char, so characters outside the Basic Multilingual Plane
 * never count as any language.
 */
public class TextHelper
{
    /*
     * [ 한글 글자인지를 검사 ] 입력한 글자가 한글인지를 검사
     */
    static public boolean isKorean(char c)
    {
        // 한글 체크
        if (c >= 0xAC00 && c <= 0xD7A3) return true;

        // Conjoining jamo: initial consonants, vowels, then final consonants, each in its own
        // range.
        if (c >= 0x1100 && c <= 0x1159) return true;
        if (c >= 0x1161 && c <= 0x11A2) return true;
        if (c >= 0x11A8 && c <= 0x11F9) return true;

        // Compatibility jamo, the standalone letters that isRanged accepts as initial-consonant
        // queries.
        if (c >= 0x3131 && c <= 0x318E) return true;
        return false;
    }



    /*
     * [ 영어 글자인지를 검사 ] 입력한 글자가 영어인지를 검사
     */
    static public boolean isEnglish(char c)
    {
        // 알파벳 체크
        if (c >= 'a' && c <= 'z') return true;
        if (c >= 'A' && c <= 'Z') return true;

        return false;
    }



    /*
     * [ 중국어 글자인지를 검사 ] 입력한 글자가 중국어인지를 검사
     */
    static public boolean isChineses(char c)
    {
        // 한문 체크
        if (c >= 0x3400 && c <= 0x4DBF) return true;
        // Extension A is above, the main unified block here and compatibility ideographs below.
        if (c >= 0x4E00 && c <= 0x9FFF) return true;
        if (c >= 0xF900 && c <= 0xFAFF) return true;

        return false;
    }



    /*
     * [ 일본어 글자인지를 검사 ] 입력한 글자가 일본어인지를 검사
     */
    static public boolean isJapanese(char c)
    {
        // 일본어 글자
        if (c >= 0x3040 && c <= 0x309F) return true;
        // Katakana; hiragana is checked above and halfwidth katakana below.
        if (c >= 0x30A0 && c <= 0x30FF) return true;
        if (c >= 0xFF66 && c <= 0xFF9F) return true;

        return false;
    }



    /*
     * [ 현재 로케일이 한국어인 지를 검사 ] 기본 로케일의 언어 코드가 ko 인지를 판독
     */
    static public boolean isKoreanLocale()
    {
        Locale locale = Locale.getDefault();

        String language = locale.getLanguage();

        return String.valueOf("ko").equals(language);
    }



    /*
     * [ 주어진 문자열을 탐색하여 등장하는 문자 수를 국가별로 분류 ] Language 코드가 저장되어 돌아감
     */
    static public ArrayList<String> getLangCodesFromText(String text)
    {
        // Maps each language code to its letter count; only codes with at least one letter get a
        // key.
        HashMap<String, Integer> counts = new HashMap<>();
        ArrayList<String> result = new ArrayList<>();

        Integer one = Integer.valueOf(1);

        for (int empty = 0, length = text.length(); empty < length; empty++)
        {
            char c = text.charAt(empty);

            // Digits, spaces and punctuation are not letters and never affect the result.
            if (Character.isLetter(c) == false)
                continue;

            String locale;

            // These ranges do not overlap, so the order only matters if one of them is widened.
            if (TextHelper.isKorean(c))
                locale = "ko-KR";
            else if (TextHelper.isEnglish(c))
                locale = "en-US";
            else if (TextHelper.isJapanese(c))
                locale = "ja-jp";
            else if (TextHelper.isChineses(c))
                locale = "zh-CN";
            else
                continue;


            Integer count = counts.get(locale);

            if (count == null)
                count = one;
            else
                count++;

            // The increment creates a new Integer, so writing it back is what makes the count
            // grow.
            counts.put(locale, count);
        }

        // 순서 기록 및 정렬
        result.addAll(counts.keySet());
        // Example: "가나a" gives ["ko-KR", "en-US"]. Equal counts come out in HashMap key order,
        // which is unspecified. Letterless text gives an empty list.
        Collections.sort(result, new CountComparator(counts));

        return result;
    }



    /*
     * [ 문자열을 콤마가 포함된 형태로 변형 ] 천단위를 콤마로 분리함
     */
    static public String getCommaNumber(String value)
    {
        // The value must be a plain int; commas, blanks or an empty string throw
        // NumberFormatException.
        int number = Integer.parseInt(value);

        return TextHelper.getCommaNumber(number);
    }



    /*
     * [ 문자열을 콤마가 포함된 형태로 변형 ] 천단위를 콤마로 분리함
     */
    static public String getCommaNumber(long value)
    {
        long mod;
        String result = "";
        String tmp;
        boolean isNegative = value < 0;

        if (isNegative)
            value = -value;

        // Example: 1234567 emits ",567" and then ",234", leaving mod at 1, which gives
        // "1,234,567".
        do
        {
            // After the loop, mod holds the leading group, which is printed without zero padding;
            // 0 gives "0".
            mod = value % 1000;
            value /= 1000;

            if (value > 0)
            {
                tmp = String.format(Locale.getDefault(), ",%03d", (int)mod);
                result = tmp + result;
            }
        }
        while (value > 0);

        if (isNegative)
        {
            tmp = "-" + mod + result;
        }
        else
        {
            tmp = mod + result;
        }

        return tmp;
    }



    /*
     * [ 콤마를 포함하는 문자열 값을 정수로 변경 ] 문자열은 비어 있어도 됨
     */
    static public int getEditTextCommaNumber(EditText value, int defaultValue)
    {
        return TextHelper.getStringCommaNumber(value.getText().toString(), defaultValue);
    }



    /*
     * [ 콤마를 포함하는 문자열 값을 정수로 변경 ] 문자열은 비어 있어도 됨
     */
    static public int getStringCommaNumber(String value, int defaultValue)
    {
        // Commas are removed wherever they sit, so "1,2,3" parses as 123. A null value throws
        // here, outside the try.
        value = value.replace(",", "");

        try
        {
            // Empty, blank, non-numeric or out-of-int-range text returns defaultValue.
            Integer number = Integer.valueOf(value);
            return number.intValue();
        }
        catch (Throwable e)
        {
            return defaultValue;
        }
    }



    /*
     * [ 문자열 배열을 콤마가 포함된 스트링으로 변경 ] null일 경우 빈 문자열을 대신함
     */
    static public String getCommaStringForArray(String[] array)
    {
        if (array == null)
            return "";

        StringBuffer b = new StringBuffer();
        int i, count = array.length;

        for (i = 0; i < count; i++)
        {
            if (i != 0)
                b.append(',');

            // A null element appears as "null". Elements that contain commas will not split back
            // into the same array.
            b.append(array[i]);
        }

        return b.toString();
    }



    /*
     * [ 콤마가 포함된 문자열을 문자열 배열로 변경 ] null이거나 빈 문자열일 경우는 빈 배열이 돌아감
     */
    static public String[] getStringArrayForCommadString(String text)
    {
        if (text == null || text.length() == 0)
            return new String[0];

        // split drops trailing empty items, so "a,," gives ["a"], while a leading comma keeps an
        // empty first item.
        String[] array = text.split(",");

        return array;
    }



    /*
     * [ 콤마로 구분된 문자열에 항목이 있는 지를 검사 ] 앞뒤가 콤마이거나 문자열 끝인 경우만 일치
     */
    static public boolean containsString(String text, String token, int start)
    {
        // A match counts only if bounded by commas or the string ends; otherwise the search
        // resumes after that match. Example: "ab,b" with "b" skips index 1 and matches at 3.
        int index = text.indexOf(token, start);

        if (index == -1)
            return false;

        int length = text.length();
        int end = token.length() + index;

        // 뒤쪽 경계 검사
        if (end < length && text.charAt(end) != ',')
            return TextHelper.containsString(text, token, end);

        // 앞쪽 경계 검사
        if (index > 0 && text.charAt(index - 1) != ',')
            return TextHelper.containsString(text, token, end);

        return true;
    }



    /*
     * [ 문자열 값을 정수로 변경 ] 예외가 있으면 0이 돌아감
     */
    static public int parseInt(String value)
    {
        if (value == null)
            return 0;

        try
        {
            Integer number = Integer.valueOf(value);
            return number.intValue();
        }
        catch (Throwable e)
        {
            return 0;
        }
    }



    /*
     * [ 문자열 값을 long 정수로 변경 ] 예외가 있으면 0이 돌아감
     */
    static public long parseLong(String value)
    {
        if (value == null)
            return 0;

        try
        {
            return Long.valueOf(value);
        }
        catch (Throwable e)
        {
            return 0;
        }
    }



    /*
     * [ 문자열 값을 실수로 변경 ] 예외가 있으면 0이 돌아감
     */
    static public float parseFloat(String value)
    {
        if (value == null)
            return 0;

        try
        {
            // Float.valueOf also accepts surrounding whitespace, "NaN" and "Infinity", and these
            // values are returned instead of 0.
            return Float.valueOf(value);
        }
        catch (Throwable e)
        {
            return 0;
        }
    }



    /*
     * [ 문자열 값을 실수로 변경 ] 예외가 있으면 기본값이 돌아감
     */
    static public float parseFloat(String value, float defaultValue)
    {
        if (value != null)
        {
            try
            {
                return Float.valueOf(value);
            }
            catch (Throwable e)
            {
                return defaultValue;
            }
        }

        return defaultValue;
    }



    /*
     * [ CSV 샘플 문자열을 토큰별 배열로 변환 ] 첫번째 차원은 행이고 두번째 차원은 열
     */
    static public String[][] tokenizeCSVText(String text)
    {
        // 문자열 길이 검사
        if (text.length() == 0)
            return new String[0][];

        // BOM 제거
        if (text.charAt(0) == 65279)
            text = text.substring(1);

        // Null text throws. Fields split at commas and rows at newlines; "\r" is removed and
        // doubled quotes become one. Example: "a,b\nc" gives [[a,b],[c]] and "a,\n" gives
        // [[a,""]].
        ArrayList<String[]> result = new ArrayList<>();
        ArrayList<String> array = new ArrayList<>();
        int position;

        // 전체 분할
        for (;;)
        {
            // 문자열 검사
            if (text.length() <= 0)
                break;

            // 특수문자 시작인지 검사
            if (text.startsWith("\"") == false)
            {
                // 콤마와 개행 문자를 찾기
                int comma = text.indexOf(',');
                int lineBreak = text.indexOf('\n');

                // 콤마를 찾았을 경우
                if (comma != -1)
                {
                    // 콤마와 개행문자 둘 다 있고, 개행 문자가 빠름
                    if (lineBreak != -1 && lineBreak < comma)
                    {
                        // A newline before the next comma closes the row after this field.
                        position = lineBreak;
                        array.add(text.substring(0, position).replace("\"\"", "\"").replace("\r", ""));
                        text = text.substring(position + 1);
                        result.add(array.toArray(new String[0]));
                        array = new ArrayList<>();
                    }
                    // 콤마 부터 녹화
                    else
                    {
                        position = comma;
                        array.add(text.substring(0, position).replace("\"\"", "\"").replace("\r", ""));
                        text = text.substring(position + 1);
                    }
                }
                // 콤마가 없어도 개행 문자가 있으면 줄 끝까지 기록
                else if (lineBreak != -1)
                {
                    // 개행 문자부터 녹화하고 다음 행으로
                    position = lineBreak;
                    array.add(text.substring(0, position).replace("\"\"", "\"").replace("\r", ""));
                    text = text.substring(position + 1);

                    result.add(array.toArray(new String[0]));
                    array = new ArrayList<>();
                }
                // 그렇지 않으면 그냥 녹화하고 중지
                else
                {
                    // This is the last field with no trailing newline. Text that ends in a newline
                    // adds no empty row.
                    array.add(text.replace("\"\"", "\"").replace("\r", ""));
                    text = "";
                    break;
                }
            }
            // " 로 시작하기 때문에 " 닫힘 쌍을 기다리기
            else
            {
                // The field ends at the next quote that is not doubled, so a quoted field may
                // contain commas and newlines.
                int equal = text.indexOf('\"', 1);
                while (equal != -1 && text.startsWith("\"\"", equal))
                    equal = text.indexOf('\"', equal + 2);

                // 닫는 따옴표가 없으면, 남은 문자열을 기록하고 중지
                if (equal == -1)
                {
                    array.add(text.substring(1, text.length() - 1).replace("\"\"", "\"").replace("\r", ""));
                    break;
                }

                // 따옴표 사이의 글자를 잘라 기록
                array.add(text.substring(1, equal).replace("\"\"", "\"").replace("\r", ""));
                // Anything between the closing quote and the next comma or newline is discarded.
                text = text.substring(equal + 1);

                // 콤마와 개행 문자를 찾기
                int comma = text.indexOf(',');
                int lineBreak = text.indexOf('\n');

                // 콤마를 찾았을 경우
                if (comma != -1)
                {
                    // 콤마와 개행문자 둘 다 있고, 개행 문자가 빠름
                    if (lineBreak != -1 && lineBreak < comma)
                    {
                        position = lineBreak;
                        text = text.substring(position + 1);
                        result.add(array.toArray(new String[0]));
                        array = new ArrayList<>();
                    }
                    // 콤마 부터 녹화
                    else
                    {
                        position = comma;
                        text = text.substring(position + 1);
                    }
                }
                // 콤마가 없어도 개행 문자가 있으면 다음 행으로
                else if (lineBreak != -1)
                {
                    position = lineBreak;
                    text = text.substring(position + 1);

                    result.add(array.toArray(new String[0]));
                    array = new ArrayList<>();
                }
                // 콤마도 없고, 개행 문자도 없다면 중지
                else
                {
                    // A quoted field with nothing after it is the last one; its row is added after
                    // the loop.
                    break;
                }
            }
        }

        // 마지막 줄 녹화
        if (array.size() > 0)
            result.add(array.toArray(new String[0]));

        return result.toArray(new String[0][]);
    }



    /*
     * [ 두개의 문자열이 서로 같은 지를 검사 ] 두개의 문자열이 서로 같은 경우 돌려줌
     */
    static public boolean isEqualString(String a, String b)
    {
        // The same reference, including both being null, counts as equal; one null and one
        // non-null are unequal.
        if (a == b)
            return true;

        if (a != null)
            return a.equals(b);

        if (b != null)
            return b.equals(a);

        return false;
    }



    /*
     * [ 문자열이 비어 있는 지를 검사 ] null 이거나 길이가 0 이면 참
     */
    static public boolean isEmpty(String text)
    {
        return text == null || text.length() == 0;
    }



    /*
     * [ 모든 문자열이 비어 있는 지를 검사 ] 하나라도 값이 있으면 거짓
     */
    static public boolean areEmptyStrings(String... texts)
    {
        for (String text : texts)
        {
            if (TextHelper.isEmpty(text) == false)
                return false;
        }

        // No arguments returns true.
        return true;
    }



    /*
     * [ 빈 문자열이 하나라도 있는 지를 검사 ] 하나라도 비어 있으면 참
     */
    static public boolean hasEmptyString(String... texts)
    {
        for (String text : texts)
        {
            if (TextHelper.isEmpty(text))
                return true;
        }

        // No arguments returns false.
        return false;
    }



    /*
     * [ 마지막 글자의 받침 존재 여부를 검사 ] 한글 글자가 아닐 경우 검증하지 않음
     */
    static public boolean hasLetterBottom(String text)
    {
        int length = text.length();
        if (length == 0)
            return false;

        char c = text.charAt(length - 1);

        // A last character that is not a syllable, including standalone jamo, returns false.
        if (c < 0xAC00 || c > 0xD7A3)
            return false;

        // Each initial consonant spans 588 syllables (21 vowels × 28 finals), and final index 0
        // means none. Example: '각' is 0xAC01, and (1 % 588) % 28 = 1, so the result is true; '가'
        // gives 0.
        return (((c - 0xAC00) % 588) % 28) != 0;
    }



    /*
     * [ 두개의 문자열이 같은 지를 검사 ] 둘 다 null 이면 같음
     */
    static public boolean isEqual(String a, String b)
    {
        // null 검사
        if (a == null)
            return b == null;

        return a.equals(b);
    }



    /*
     * [ 두 문자열이 부분 일치하는 지를 검사 ] 질의 문자열이 표준 문자열의 어느 위치에서든 글자별로 일치하면 참
     */
    static public boolean isPartialMatch(String standard, String query)
    {
        int i, j;
        int queryLength = query.length();
        // A query longer than standard makes diff negative and returns false; an empty query
        // matches any standard. Example: "한국" matches "ㅎㄱ".
        int diff = standard.length() - queryLength;

        // 표준 문자열에서 질문 문자가 일치하는 지 검사
        for (i = 0; i <= diff; i++)
        {
            for (j = 0; j < queryLength; j++)
            {
                if (TextHelper.isRanged(standard.charAt(i + j), query.charAt(j)) == false)
                    break;
            }

            if (j == queryLength)
                return true;
        }

        return false;
    }



    /*
     * [ 한 글자가 다른 글자와 일치하는 지를 검사 ] 질의가 초성이면 해당 초성으로 시작하는 한글 글자와 일치
     */
    static public boolean isRanged(char standard, char query)
    {
        // 질의 문자가 영문 범위가 아닌 경우를 검사
        if (query < 'A' || query > 'z')
        {
            // Any query outside 'A'..'z', including Hangul and digits, takes this branch.
            switch (query)
            {
                // ㄱ 으로 시작
                case 'ㄱ':
                    // Each initial consonant spans 588 syllables. This range covers two such
                    // blocks, so ㄱ also matches ㄲ syllables while ㄲ matches only its own. The same
                    // holds for ㄷ, ㅂ, ㅅ and ㅈ.
                    if (standard >= 0xAC00 && standard < 0xB098)
                        return true;
                    break;

                // ㄲ 으로 시작
                case 'ㄲ':
                    if (standard >= 0xAE4C && standard < 0xB098)
                        return true;
                    break;

                // ㄴ 으로 시작
                case 'ㄴ':
                    if (standard >= 0xB098 && standard < 0xB2E4)
                        return true;
                    break;

                // ㄷ 으로 시작
                case 'ㄷ':
                    if (standard >= 0xB2E4 && standard < 0xB77C)
                        return true;
                    break;

                // ㄸ 으로 시작
                case 'ㄸ':
                    if (standard >= 0xB530 && standard < 0xB77C)
                        return true;
                    break;

                // ㄹ 으로 시작
                case 'ㄹ':
                    if (standard >= 0xB77C && standard < 0xB9C8)
                        return true;
                    break;

                // ㅁ 으로 시작
                case 'ㅁ':
                    if (standard >= 0xB9C8 && standard < 0xBC14)
                        return true;
                    break;

                // ㅂ 으로 시작
                case 'ㅂ':
                    if (standard >= 0xBC14 && standard < 0xC0AC)
                        return true;
                    break;

                // ㅃ 으로 시작
                case 'ㅃ':
                    if (standard >= 0xBE60 && standard < 0xC0AC)
                        return true;
                    break;

                // ㅅ 으로 시작
                case 'ㅅ':
                    if (standard >= 0xC0AC && standard < 0xC544)
                        return true;
                    break;

                // ㅆ 으로 시작
                case 'ㅆ':
                    if (standard >= 0xC2F8 && standard < 0xC544)
                        return true;
                    break;

                // ㅇ 으로 시작
                case 'ㅇ':
                    if (standard >= 0xC544 && standard < 0xC790)
                        return true;
                    break;

                // ㅈ 으로 시작
                case 'ㅈ':
                    if (standard >= 0xC790 && standard < 0xCC28)
                        return true;
                    break;

                // ㅉ 으로 시작
                case 'ㅉ':
                    if (standard >= 0xC9DC && standard < 0xCC28)
                        return true;
                    break;

                // ㅊ 으로 시작
                case 'ㅊ':
                    if (standard >= 0xCC28 && standard < 0xCE74)
                        return true;
                    break;

                // ㅋ 으로 시작
                case 'ㅋ':
                    if (standard >= 0xCE74 && standard < 0xD0C0)
                        return true;
                    break;

                // ㅌ 으로 시작
                case 'ㅌ':
                    if (standard >= 0xD0C0 && standard < 0xD30C)
                        return true;
                    break;

                // ㅍ 으로 시작
                case 'ㅍ':
                    if (standard >= 0xD30C && standard < 0xD558)
                        return true;
                    break;

                // ㅎ 으로 시작
                case 'ㅎ':
                    // There is no upper bound, so any char from 0xD558 up, including non-Hangul,
                    // matches ㅎ.
                    if (standard >= 0xD558)
                        return true;
                    break;

                // 나머지 자소에 대해서는 완전 일치
                default:
                    // Other jamo and non-Hangul queries need an exact match.
                    if (standard == query)
                        return true;
                    break;
            }

            return false;
        }

        // 영자인 경우는 알파벳만 비교
        if (standard >= 'A' && standard <= 'z')
            return (Character.toLowerCase(standard) == query);

        // A query in 'A'..'z' fails against any standard outside that range. Only standard is
        // lowercased above, so an uppercase query letter never matches.
        return false;
    }
}
