/*
 * Stand-in for the host platform's API, written from how POMCustFormulaFuntions calls it: a
 * function's refusal of its arguments, with a code for the reason.
 */
package kd.bos.formula.platform.api;

public class InvokeFunctionException extends Exception {
    private static final long serialVersionUID = 1L;

    public InvokeFunctionException(String funcName, int code) {
        super(funcName + ": " + reason(code));
    }

    private static String reason(int code) {
        switch (code) {
            case 1:
                return "too many arguments";
            case 2:
                return "too few arguments";
            case 3:
                return "wrong argument type";
            default:
                return "error code " + code;
        }
    }
}
