/*
 * Keeps a process-wide table of integer settings keyed by code strings. init fills built-in
 * defaults once and then overlays values from a config file in the given directory, where each
 * line has the form code:value. File entries replace defaults, and a later line replaces an
 * earlier one. init is synchronized and does nothing after its first call, so the first path
 * passed wins and the file is never read again.
 */
package com.iflytek.business.operation.entity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

/**
 * 本地输入法配置项
 * */
public final class ImeConfig {
    protected static boolean enabled = true;

    /**
     * 存放参数对应的值
     */

    private static HashMap<String, Integer> codeValues;
    /**
     * Full path of the config file that was checked, set even when the file does not exist.
     */
    private static String configPath;

    /**
     * The null check makes this a one-time setup; a later call with another path changes nothing.
     */
    public synchronized static void init(String filePath) {
        if (codeValues == null) {
            codeValues = new HashMap<String, Integer>();

            // Built-in defaults; an entry with the same code in the config file overrides each
            // one.
            codeValues.put("010001", 1);
            codeValues.put("010002", 1);
            codeValues.put("010003", 1);
            codeValues.put("010004", 1);
            codeValues.put("010005", 1);
            codeValues.put("010006", 1);
            codeValues.put("010007", 1);
            codeValues.put("010008", 0);
            codeValues.put("010029", 0);
            codeValues.put("010021", 1);
            codeValues.put("010022", 1);
            codeValues.put("010023", 1);
            codeValues.put("010024", 1);
            codeValues.put("010025", 1);
            codeValues.put("010026", 1);
            codeValues.put("030001", 1);
            codeValues.put("030003", 1);
            codeValues.put("010011", 0);
            codeValues.put("010027", 1);
            codeValues.put("010028", 1);
            codeValues.put("030004", 1);
            codeValues.put("010030", 0);
            codeValues.put("010031", 0);
            codeValues.put("010032", 0);
            codeValues.put("010033", 0);
            codeValues.put("010034", 0);

            codeValues.put("110001", 1);
            codeValues.put("110002", 0);
            codeValues.put("110003", 3);
            codeValues.put("110004", -1);
            codeValues.put("110005", -1);
            codeValues.put("110006", -1);
            codeValues.put("110017", -1);

            codeValues.put("110007", 0);
            codeValues.put("110008", 0);
            codeValues.put("110009", 2);
            codeValues.put("110010", 0);
            codeValues.put("110011", 0);
            codeValues.put("110028", 0);
            codeValues.put("110013", 0);
            codeValues.put("110012", 0);
            codeValues.put("110019", 0);
            codeValues.put("110020", 0);
            codeValues.put("110022", 0);
            codeValues.put("110023", 0);
            codeValues.put("110024", 0);
            codeValues.put("110025", 0);
            codeValues.put("110026", 1);
            codeValues.put("110027", 2);
            codeValues.put("110032", 0);
            codeValues.put("110034", 0);
            codeValues.put("110035", 1);
            codeValues.put("110036", 0);
            codeValues.put("110030", 7);
            codeValues.put("110031", 7);

            codeValues.put("110014", 0);
            codeValues.put("110015", 0);
            codeValues.put("110016", 0);
            codeValues.put("110018", 0);

            codeValues.put("110021", -1);
            codeValues.put("110029", -1);
            codeValues.put("110033", -1);
            codeValues.put("110037", -1);
            codeValues.put("110038", 1);
            // The file is read after the defaults so its entries take precedence.
            loadConfigFile(filePath);
        }
    }

    private static void loadConfigFile(String filePath) {

        // A null path skips the file, which leaves only the defaults.
        if (filePath == null) {
            return;
        }

        String chkPath = filePath;
        // A separator is added only when missing, so "/data/x" and "/data/x/" both lead to the
        // same file inside /data/x/.
        if (!chkPath.endsWith(File.separator)) {
            chkPath += File.separator;
        }
        chkPath += "iFlytekIME.cfg";
        configPath = chkPath;

        FileInputStream fileInputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;

        try {
            fileInputStream = new FileInputStream(configPath);
            // No charset is given, so the platform default charset decodes the file.
            inputStreamReader = new InputStreamReader(fileInputStream);
            bufferedReader = new BufferedReader(inputStreamReader);
            String readLine = "";
            while ((readLine = bufferedReader.readLine()) != null) {

                // A line must split on ':' into exactly two parts: "k:5" sets k to 5, and "k:5:"
                // also works because split drops trailing empty strings. "a:b:c" and a line
                // without a colon are skipped.
                String[] valueSplit = readLine.split(":");

                if (valueSplit == null || valueSplit.length != 2) {
                    continue;
                }

                try {
                    // Nothing is trimmed, so "k: 5" or a non-integer such as "k:x" fails parseInt
                    // and the line is skipped.
                    int value = Integer.parseInt(valueSplit[1]);

                    codeValues.put(valueSplit[0], value);
                } catch (NumberFormatException e) {
                    continue;
                }

            }
        } catch (FileNotFoundException e) {
            // 文件未找到则使用默认值
        } catch (IOException e) {
        } finally {

            // Each reader layer is closed on its own, with close errors ignored; entries read
            // before an IOException stay in the table.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {

                }
            }

            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {

                }
            }

            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {

                }
            }

        }
    }
}
