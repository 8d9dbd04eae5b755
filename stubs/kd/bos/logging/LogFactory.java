/*
 * Stand-in for the host platform's API, written from how POMCustFormulaFuntions calls it.
 */
package kd.bos.logging;

public class LogFactory {
    public static Log getLog(Class<?> type) {
        return new Log(type);
    }
}
