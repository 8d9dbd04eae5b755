/*
 * Stand-in for the host platform's API, written from how POMCustFormulaFuntions calls it: the
 * error a formula script reports to the engine.
 */
package kd.bos.kscript;

public class KScriptException extends Exception {
    private static final long serialVersionUID = 1L;

    public KScriptException(String message, Throwable cause) {
        super(message, cause);
    }
}
