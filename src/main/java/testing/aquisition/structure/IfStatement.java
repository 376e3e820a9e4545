package testing.aquisition.structure;

/**
 * A conditional condition: {@code if (guard) then else otherwise}; without a guard, {@code then iff otherwise}.
 */
public class IfStatement extends Scope {

    private String guard;
    private Scope thenConditions;
    private Scope elseConditions;

    public IfStatement(String guard, Scope thenConditions, Scope elseConditions) {
        this.guard = guard;
        this.thenConditions = thenConditions;
        this.elseConditions = elseConditions;
    }

    public String getGuard() {
        return guard;
    }

    public void setGuard(String guard) {
        this.guard = guard;
    }

    public Scope getThenConditions() {
        return thenConditions;
    }

    public Scope getElseConditions() {
        return elseConditions;
    }
}
