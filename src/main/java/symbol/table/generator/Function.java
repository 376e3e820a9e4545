package symbol.table.generator;

import java.util.List;

import testing.generation.Parameter;

import type.parse.SpecType;

/**
 * A function of the symbol table: its parameters and its type.
 */
public class Function {

    private List<Parameter> parameters;
    private SpecType type;

    public void setParameters(List<Parameter> parameters) {
        this.parameters = parameters;
    }

    public void setType(SpecType type) {
        this.type = type;
    }
}
