/*
 * Stand-in for the host platform's API, written from how POMCustFormulaFuntions calls it. No
 * translations ship with this project, so every lookup gives back the default text.
 */
package kd.bos.dataentity.resource;

public class ResManager {
    public static String loadKDString(String text, String resourceId, String project, Object... args) {
        return text;
    }
}
