/*
 * Plays the formula engine's part for POMCustFormulaFuntions. With no arguments it prints the
 * catalogue the formula editor shows; with NAME ARG... it evaluates that function. A word holding
 * a comma is a list of its items, an integer is an Integer, another number is a Double, anything
 * else stays a String.
 */
import java.util.ArrayList;
import java.util.List;

import kd.bos.formula.platform.api.IFormulaFunctions;
import kd.bos.kscript.KScriptException;
import kd.mmc.pom.common.resready.util.POMCustFormulaFuntions;

public class FormulaEngineExample {
    public static void main(String[] args) {
        IFormulaFunctions functions = new POMCustFormulaFuntions();
        if (args.length == 0) {
            for (String name : functions.getAllFuncNames()) {
                System.out.println(name + " | " + functions.getFuncCaption(name) + " | "
                        + functions.getFuncCategory(name) + " | " + functions.getFuncFormula(name) + " | "
                        + functions.getParaFormId(name));
                System.out.println(functions.getFuncDesc(name));
                System.out.println();
            }
            return;
        }
        String name = args[0];
        if (!functions.existFunction(name)) {
            System.out.println("unknown function: " + name);
            return;
        }
        List<Object> params = new ArrayList<Object>();
        for (int i = 1; i < args.length; i++) {
            params.add(parse(args[i]));
        }
        try {
            System.out.println(functions.evalFunction(name, params));
        }
        catch (KScriptException e) {
            System.out.println(e.getMessage());
        }
    }

    private static Object parse(String word) {
        if (word.contains(",")) {
            List<Object> items = new ArrayList<Object>();
            for (String item : word.split(",")) {
                items.add(parse(item));
            }
            return items;
        }
        try {
            return Integer.valueOf(word);
        }
        catch (NumberFormatException notInteger) {
            try {
                return Double.valueOf(word);
            }
            catch (NumberFormatException notNumber) {
                return word;
            }
        }
    }
}
