/*
 * Supplies three custom functions to the platform formula engine: dealEntry picks one value out of
 * an entry field's value list by row index, while ceil and floor round a number. The constructor
 * registers one FuncInfo per function in an insertion-ordered map, and the metadata getters read
 * from that map, returning null for a null or unregistered name. evalFunction separately matches
 * the same three names to private helpers and rewraps their InvokeFunctionException as
 * KScriptException. A new function therefore needs both a map entry here and its own branch in
 * evalFunction.
 */
package kd.mmc.pom.common.resready.util;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.formula.platform.api.FuncInfo;
import kd.bos.formula.platform.api.IFormulaFunctions;
import kd.bos.formula.platform.api.InvokeFunctionException;
import kd.bos.kscript.KScriptException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

public class POMCustFormulaFuntions implements IFormulaFunctions {
    private static final Log logger = LogFactory.getLog(POMCustFormulaFuntions.class);

    /**
     * LinkedHashMap keeps registration order, so getAllFuncNames yields dealEntry, ceil, floor in
     * that sequence rather than hash order.
     */
    private Map<String, FuncInfo> funcInfos = new LinkedHashMap<String, FuncInfo>();

    @Override
    public String[] getAllFuncNames() {
        // Builds a new array from the current keys on each call.
        return funcInfos.keySet().toArray(new String[]{});
    }

    public POMCustFormulaFuntions() {
        // Each description is several localized strings joined with newline characters, so the
        // editor shows the description, parameters, format and example on separate lines.
        funcInfos.put("dealEntry", new FuncInfo("dealEntry",
                ResManager.loadKDString("分录处理", "POMCustFormulaFuntions_0", "mmc-pom-common", new Object[0]), "dealEntry(a,b)",
                ResManager.loadKDString("自定义", "POMCustFormulaFuntions_1", "mmc-pom-common", new Object[0]),
                ResManager.loadKDString("1、函数描述：自定义函数，处理分录取值，如果公式需要引用分录字段则必须使用此函数处理；",
                    "POMCustFormulaFuntions_2", "mmc-pom-common", new Object[0]) + '\n'
                    + ResManager.loadKDString("2、参数描述：参数a需要处理的实体分录字段  ；", "POMCustFormulaFuntions_3", "mmc-pom-common",
                        new Object[0])
                    + '\n' + ResManager.loadKDString("             参数b需要处理的分录行号  ；",
                        "POMCustFormulaFuntions_4", "mmc-pom-common", new Object[0])
                    + '\n' + ResManager.loadKDString("3、函数格式：dealEntry(a,b)", "POMCustFormulaFuntions_5",
                        "mmc-pom-common", new Object[0])
                    + '\n'
                    + ResManager.loadKDString("4、举例：dealEntry(*.entry.qty,row)，返回qty的值",
                        "POMCustFormulaFuntions_6", "mmc-pom-common", new Object[0]),
                ""));
        funcInfos.put("ceil", new FuncInfo("ceil",
                ResManager.loadKDString("向上取整", "POMCustFormulaFuntions_7", "mmc-pom-common", new Object[0]), "ceil(a)",
                ResManager.loadKDString("自定义", "POMCustFormulaFuntions_1", "mmc-pom-common", new Object[0]),
                ResManager.loadKDString("1、函数描述：自定义函数，向上取整；",
                    "POMCustFormulaFuntions_8", "mmc-pom-common", new Object[0])
                    + '\n'
                    + ResManager.loadKDString("2、参数描述：参数a需要的实体分录字段  ；", "POMCustFormulaFuntions_9",
                        "mmc-pom-common", new Object[0])
                    + '\n' + ResManager.loadKDString("3、函数格式：ceil(a)", "POMCustFormulaFuntions_10",
                        "mmc-pom-common", new Object[0])
                    + '\n'
                    + ResManager.loadKDString("4、举例：ceil(1.4)，返回2", "POMCustFormulaFuntions_11",
                        "mmc-pom-common", new Object[0]),
                ""));
        funcInfos.put("floor", new FuncInfo("floor",
                ResManager.loadKDString("向下取整", "POMCustFormulaFuntions_12", "mmc-pom-common", new Object[0]), "floor(a)",
                ResManager.loadKDString("自定义", "POMCustFormulaFuntions_1", "mmc-pom-common", new Object[0]),
                ResManager.loadKDString("1、函数描述：自定义函数，向下取整；",
                    "POMCustFormulaFuntions_13", "mmc-pom-common", new Object[0])
                    + '\n'
                    + ResManager.loadKDString("2、参数描述：参数a需要的实体分录字段  ；", "POMCustFormulaFuntions_9",
                        "mmc-pom-common", new Object[0])
                    + '\n' + ResManager.loadKDString("3、函数格式：floor(a)", "POMCustFormulaFuntions_14",
                        "mmc-pom-common", new Object[0])
                    + '\n'
                    + ResManager.loadKDString("4、举例：floor(1.4)，返回1", "POMCustFormulaFuntions_15",
                        "mmc-pom-common", new Object[0]),
                ""));
    }

    @Override
    public String getFuncCategory(String funcName) {
        // The containsKey check comes first so that get never returns null for an unknown name
        // before the getter is called on it.
        if (funcName == null || !funcInfos.containsKey(funcName)) {
            return null;
        }
        return funcInfos.get(funcName).getFuncCatetory();
    }

    @Override
    public String getFuncCaption(String funcName) {
        if (funcName == null || !funcInfos.containsKey(funcName)) {
            return null;
        }
        return funcInfos.get(funcName).getFuncCaption();
    }

    @Override
    public String getFuncFormula(String funcName) {
        if (funcName == null || !funcInfos.containsKey(funcName)) {
            return null;
        }
        return funcInfos.get(funcName).getFuncFormula();
    }

    @Override
    public String getFuncDesc(String funcName) {
        if (funcName == null || !funcInfos.containsKey(funcName)) {
            return null;
        }
        return funcInfos.get(funcName).getFuncDesc();
    }

    @Override
    public String getParaFormId(String funcName) {
        if (funcName == null || !funcInfos.containsKey(funcName)) {
            return null;
        }
        return funcInfos.get(funcName).getParaFormId();
    }

    @Override
    public boolean existFunction(String funcName) {
        // A null name answers false instead of reaching the map.
        if (funcName == null) {
            return false;
        }
        return funcInfos.containsKey(funcName);
    }

    @Override
    public Object evalFunction(String funcName, List paramList) throws KScriptException {
        // A null name returns null without raising an error, the same result an unrecognised name
        // gets in the final branch.
        if (funcName == null) {
            return null;
        }
        try {
            if (StringUtils.equals("dealEntry", funcName)) {
                logger.info("开始执行公式：");
                return doDealEntry(paramList, funcName);
            }
            else if (StringUtils.equals("floor", funcName)) {
                return doFloor(paramList, funcName);
            }
            else if (StringUtils.equals("ceil", funcName)) {
                return doCeil(paramList, funcName);
            }
            else {

                return null;
            }
        }
        catch (InvokeFunctionException e) {
            logger.info("evalFunction：异常");
            // The original exception is kept as the cause, and its toString becomes the script
            // error message.
            throw new KScriptException(e.toString(), e);

        }
    }

    /**
     * Requires exactly one argument, reporting too few and too many with different codes; a null
     * argument returns null. Every numeric input is widened to double and floored, so the result
     * is a boxed Double, for example 1.4 gives 1.0, -1.4 gives -2.0 and Integer 3 gives 3.0.
     */
    private Object doFloor(List paramList, String funcName) throws InvokeFunctionException {

        if (paramList == null) {
            throw new InvokeFunctionException(funcName, 2);
        }
        if (paramList.size() < 1) {
            throw new InvokeFunctionException(funcName, 2);
        }
        if (paramList.size() > 1) {
            throw new InvokeFunctionException(funcName, 1);
        }
        if (paramList.get(0) == null) {
            return null;
        }

        // Convert the numeric argument to double before rounding
        if (paramList.get(0) instanceof Double) {
            return Math.floor(((Double)paramList.get(0)).doubleValue());
        }
        else if (paramList.get(0) instanceof Integer) {
            return Math.floor(((Integer)paramList.get(0)).intValue());
        }
        else {
            // Any other Number, such as BigDecimal or Long, is converted with doubleValue, so
            // digits beyond double precision are lost before rounding.
            return Math.floor(((Number)paramList.get(0)).doubleValue());
        }

    }

    /**
     * Same argument-count and null rules as floor, but the argument must also be an Integer,
     * Double, BigDecimal or Float, otherwise code 3 is raised; a Long, for instance, is rejected.
     * The result is a Double, for example 1.4 gives 2.0 and -1.4 gives -1.0.
     */
    private Object doCeil(List paramList, String funcName) throws InvokeFunctionException {

        if (paramList == null) {
            throw new InvokeFunctionException(funcName, 2);
        }
        if (paramList.size() < 1) {
            throw new InvokeFunctionException(funcName, 2);
        }
        if (paramList.size() > 1) {
            throw new InvokeFunctionException(funcName, 1);
        }
        if (paramList.get(0) == null) {
            return null;
        }
        if (!(paramList.get(0) instanceof Integer) && !(paramList.get(0) instanceof Double)
                && !(paramList.get(0) instanceof BigDecimal) && !(paramList.get(0) instanceof Float)) {
            throw new InvokeFunctionException(funcName, 3);
        }

        // Convert the numeric argument to double before rounding
        if (paramList.get(0) instanceof Double) {
            return Math.ceil(((Double)paramList.get(0)).doubleValue());
        }
        else if (paramList.get(0) instanceof Integer) {
            return Math.ceil(((Integer)paramList.get(0)).intValue());
        }
        else {
            // Reached only by BigDecimal or Float after the type check, both converted through
            // doubleValue.
            return Math.ceil(((Number)paramList.get(0)).doubleValue());
        }

    }

    /**
     * Requires exactly two arguments: the entry field's value list and a row index. A null first
     * argument yields null, and a first argument that is not a List is returned as it is.
     */
    private Object doDealEntry(List paramList, String funcName) throws InvokeFunctionException {
        logger.info("doDealEntry-开始执行");

        if (paramList == null) {
            logger.info("paramList-参数为空么");
            throw new InvokeFunctionException(funcName, 2);
        }
        if (paramList.size() < 2) {
            logger.info("paramList小于2");
            throw new InvokeFunctionException(funcName, 2);
        }
        if (paramList.size() > 2) {
            logger.info("paramList大于2");
            throw new InvokeFunctionException(funcName, 1);
        }
        if (paramList.get(0) == null) {
            logger.info("paramList第一个参数为空");
            return null;
        }

        // 在此取出参数，根据分录字段值列表+行号取出对应的分录字段值
        logger.info("开始取数据...");
        // paramList 中包含两个变量 paramList.get(0) 和 paramList.get(1)

        if (paramList.get(0) instanceof List && paramList.size() >= 2) {

            // 第一个参数为分录字段值列表
            final List list = (List)paramList.get(0);
            // The row must be a java.lang.Integer; a Long or Double row skips the lookup and falls
            // through to return the whole first argument.
            if (paramList.get(1) instanceof Integer) {
                final Integer rowIndex = (Integer)paramList.get(1);// rowIndex 是row值
                // Only an in-range index selects an element: with list [5, 7, 9], row 1 returns 7,
                // while row 3 or -1 falls through.
                if (list.size() > 0 && rowIndex >= 0 && rowIndex < list.size()) {

                    return list.get(rowIndex);
                }

            }
        }
        // Fallback for every case that did not select a row, so the caller may receive the entire
        // list instead of a single value.
        return paramList.get(0);

    }

}
