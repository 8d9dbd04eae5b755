/*
 * Checks POMCustFormulaFuntions only through the IFormulaFunctions contract: first its catalogue
 * lookups, then evaluation of each function. The eval helper spreads its arguments into the
 * parameter list. assertRefused expects a KScriptException whose cause is an
 * InvokeFunctionException, which is how a function turns down its arguments.
 */
package kd.mmc.pom.common.resready.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import kd.bos.formula.platform.api.IFormulaFunctions;
import kd.bos.formula.platform.api.InvokeFunctionException;
import kd.bos.kscript.KScriptException;

public class POMCustFormulaFuntionsTest {
    private final IFormulaFunctions functions = new POMCustFormulaFuntions();

    private Object eval(String name, Object... args) throws KScriptException {
        return functions.evalFunction(name, Arrays.asList(args));
    }

    /**
     * The raw List parameter lets a test hand over null itself as the whole parameter list.
     */
    private void assertRefused(String name, List args) {
        try {
            functions.evalFunction(name, args);
            fail("expected a KScriptException");
        }
        catch (KScriptException e) {
            assertTrue(e.getCause() instanceof InvokeFunctionException);
        }
    }

    @Test
    public void catalogueListsEachFunctionInOrder() {
        // assertArrayEquals fixes the order of the names, not just the set.
        assertArrayEquals(new String[]{"dealEntry", "ceil", "floor"}, functions.getAllFuncNames());
        assertEquals("向上取整", functions.getFuncCaption("ceil"));
        assertEquals("floor(a)", functions.getFuncFormula("floor"));
        assertEquals("自定义", functions.getFuncCategory("dealEntry"));
        assertTrue(functions.existFunction("floor"));
        // Both an unknown name and null must give null from every lookup and false from
        // existFunction, rather than throw.
        for (String name : new String[]{"round", null}) {
            assertNull(functions.getFuncCaption(name));
            assertNull(functions.getFuncDesc(name));
            assertNull(functions.getParaFormId(name));
            assertFalse(functions.existFunction(name));
        }
    }

    @Test
    public void dealEntryPicksTheRowOrFallsBack() throws KScriptException {
        List<Integer> list = Arrays.asList(5, 7, 9);
        // The index is zero-based, so row 1 of [5, 7, 9] is 7.
        assertEquals(7, eval("dealEntry", list, 1));
        // Index 3 equals the size, so the same list instance comes back unchanged.
        assertSame(list, eval("dealEntry", list, 3));
        // A Long index is not taken as a row number, so the list is returned.
        assertSame(list, eval("dealEntry", list, 1L));
        assertNull(eval("dealEntry", null, 1));
        assertEquals("qty", eval("dealEntry", "qty", 0));
    }

    @Test
    public void ceilRoundsUpAndRefusesLong() throws KScriptException {
        assertEquals(2.0, eval("ceil", 1.4));
        assertRefused("ceil", Collections.singletonList(3L));
    }

    @Test
    public void floorRoundsDownAndTakesAnyNumber() throws KScriptException {
        assertEquals(1.0, eval("floor", 1.4));
        // Unlike ceil, floor accepts a Long: 3L gives the Double 3.0.
        assertEquals(3.0, eval("floor", 3L));
    }

    @Test
    public void wrongArgumentCountsAreRefusedAndUnknownNamesGiveNull() throws KScriptException {
        assertRefused("floor", Collections.emptyList());
        assertRefused("ceil", null);
        assertRefused("dealEntry", Arrays.asList(Arrays.asList(5), 0, 1));
        // An unknown or null name yields null instead of a refusal.
        assertNull(eval("round", 1.4));
        assertNull(eval(null, 1.4));
    }
}
