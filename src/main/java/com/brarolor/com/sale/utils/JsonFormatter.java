/*
 * Pretty-prints a JSON string in two passes. nextToken repeatedly peels off either one structural
 * character ({ } [ ] : ,) or the text up to the next one, treating quoted strings and backslash
 * escapes as plain text. format then walks the trimmed tokens, starting a new line after commas
 * and openers and indenting by nesting depth. Empty objects and arrays collapse to "{ }" and "[
 * ]".
 */
package com.brarolor.com.sale.utils;

import java.util.ArrayList;
import java.util.List;

/**==============================================
 * Class:JSON格式化工具
 ===============================================*/

public class JsonFormatter {

    /**
     * JSON格式化
     * @param jsonStr  源文
     * @param indent   缩进符
     */
    public static String format(String jsonStr, String indent) {

        // null or blank input returns null, not an empty string.
        if (jsonStr == null || jsonStr.trim().length() == 0) {
            return null;
        }

        List<String> tokenList = new ArrayList<>();
        String text = jsonStr;

        // 将原文中所有特殊字符拆分打散并按先后顺序加入列表，以便后续处理
        while (text.length() > 0) {
            String token = nextToken(text);
            // Cuts by the untrimmed token length, so surrounding whitespace is consumed along with
            // the token.
            text = text.substring(token.length());
            tokenList.add(token.trim());
        }


        // 取出最长字段的字节长度，用于对齐
        int length = 0;
        for (int i = 0; i < tokenList.size(); i++) {
            // Tracks the longest key, meaning any token directly before a colon, measured in
            // platform-default bytes; keys "\"id\"" (4 bytes) and "\"name\"" (6 bytes) give 6.
            int tokenLength = tokenList.get(i).getBytes().length;
            if (tokenLength > length) {
                if (i < tokenList.size() - 1) {
                    String nextToken = tokenList.get(i + 1);
                    if (nextToken.equals(":")) {
                        length = tokenLength;
                    }
                }
            }
        }


        StringBuilder builder = new StringBuilder();
        int indentCount = 0;
        for (int i = 0; i < tokenList.size(); i++) {
            String token = tokenList.get(i);

            // After a comma comes a newline at the current depth, so each member starts on its own
            // line.
            if (token.equals(",")) {

                builder.append(token);
                appendIndent(builder, indentCount, indent);           //接下来是换行加缩进

            } else if (token.equals(":")) {

                // A colon is written as ": ", with no space before it.
                builder.append("").append(token).append(" ");

            } else if (token.equals("{")) {

                // Looks one token ahead. An opener followed directly by its closer is written as
                // "{ }" on one line without changing depth, and i++ skips the closer.
                if (tokenList.get(i + 1).equals("}")) {
                    i++;
                    builder.append("{ }");
                } else {
                    indentCount++;
                    builder.append(token);
                    appendIndent(builder, indentCount, indent);           //接下来是换行加缩进
                }

            } else if (token.equals("}")) {

                // Depth drops before the newline, so the closer lines up with the line that holds
                // its opener.
                indentCount--;
                appendIndent(builder, indentCount, indent);           //先进行换行再关括号
                builder.append(token);

            } else if (token.equals("[")) {

                if (tokenList.get(i + 1).equals("]")) {
                    i++;
                    builder.append("[ ]");
                } else {
                    indentCount++;
                    builder.append(token);
                    appendIndent(builder, indentCount, indent);           //接下来是换行加缩进
                }

            } else if (token.equals("]")) {

                indentCount--;
                appendIndent(builder, indentCount, indent);           //先进行换行再关括号
                builder.append(token);

            } else {
                builder.append(token);
                if (i < tokenList.size() - 1) {
                    String nextToken = tokenList.get(i + 1);
                    if (nextToken.equals(":")) {        // 检测是否需要填充对齐
                        // Gap between this key and the longest key; for "\"id\"" beside "\"name\""
                        // it is 6 - 4 = 2.
                        int numberToAdd = length - token.getBytes().length;
                        if (numberToAdd > 0) {
                            for (int j = 0; j < numberToAdd; j++) {
                                builder.append("");
                            }
                        }
                    }
                }
            }

        }

        return builder.toString();
    }

    /**
     * 读取下一个token
     * @param text 文本
     * @return token
     */
    public static String nextToken(String text) {

        StringBuilder sb = new StringBuilder();
        // True between an opening quote and its closing quote; structural characters met inside
        // are kept as text.
        boolean isString = false;

        while (text.length() > 0) {
            String s = text.substring(0, 1);
            text = text.substring(1);
            // 不在字符串内时，遇到特殊字符即结束
            if (!isString && (s.equals(":") || s.equals("{") || s.equals("}")
                    || s.equals("[") || s.equals("]") || s.equals(","))) {
                // text is a local copy and the caller advances only by the returned length, so a
                // structural character that isn't appended stays for the next call. Example:
                // "12,3" yields "12", then ",", then "3".
                if (sb.toString().trim().length() == 0) {
                    sb.append(s);
                }
                break;
            } else if (s.equals("\\")) {            // 处理转义字符
                sb.append(s);
                sb.append(text.substring(0, 1));
                text = text.substring(1);
            } else if (s.equals("\"")) {            //遇到引号前后，开关转变
                sb.append(s);
                // The closing quote ends the token at once, so whatever follows a quoted string
                // starts a new token.
                if (isString) {
                    break;
                } else {
                    isString = true;
                }
            } else {
                sb.append(s);
            }
        }

        return sb.toString();
    }

    /**
     * Starts a new line and then repeats indent count times; a count of zero or less adds no
     * indent.
     */
    private static void appendIndent(StringBuilder builder, int count, String indent) {
        builder.append("\n");
        for (int i = 0; i < count; i++) {
            builder.append(indent);
        }
    }

}
