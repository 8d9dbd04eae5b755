/*
 * Stand-in for the host platform's API, written from how POMCustFormulaFuntions calls it: the
 * contract through which the formula engine reads a plug-in's function catalogue and evaluates
 * its functions.
 */
package kd.bos.formula.platform.api;

import java.util.List;

import kd.bos.kscript.KScriptException;

public interface IFormulaFunctions {
    String[] getAllFuncNames();

    String getFuncCategory(String funcName);

    String getFuncCaption(String funcName);

    String getFuncFormula(String funcName);

    String getFuncDesc(String funcName);

    String getParaFormId(String funcName);

    boolean existFunction(String funcName);

    Object evalFunction(String funcName, List paramList) throws KScriptException;
}
