package message;

import java.io.File;
import java.util.Collection;

import org.antlr.runtime.TokenStream;
import org.antlr.runtime.tree.CommonTree;

/**
 * What parsing a source file yields: the tree, its token stream, and the file's imports and static imports
 * (qualified names alone, e.g. {@code a.b.C}, {@code a.b.*}).
 */
public class ParserInformation {

    private File file;
    private CommonTree tree;
    private TokenStream tokens;
    private Collection<String> imports;
    private Collection<String> staticImports;

    public ParserInformation(File file, CommonTree tree, TokenStream tokens, Collection<String> imports,
                             Collection<String> staticImports) {
        this.file = file;
        this.tree = tree;
        this.tokens = tokens;
        this.imports = imports;
        this.staticImports = staticImports;
    }

    public File getFile() {
        return file;
    }

    public CommonTree getTree() {
        return tree;
    }

    public TokenStream getTokens() {
        return tokens;
    }

    public Collection<String> getImports() {
        return imports;
    }

    public Collection<String> getStaticImports() {
        return staticImports;
    }
}
