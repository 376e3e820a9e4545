package message;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

/**
 * The result of a service on a file: its data and the problems found in the file.
 *
 * @param <T> the kind of data
 */
public class Message<T> {

    private File parsedFile;
    private T data;
    private Collection<String> problems;

    public Message(File parsedFile, T data, Collection<String> problems) {
        this.parsedFile = parsedFile;
        this.data = data;
        this.problems = problems == null ? new ArrayList<>() : problems;
    }

    public T getData() {
        return data;
    }

    public File getParsedFile() {
        return parsedFile;
    }

    public Collection<String> getProblems() {
        return problems;
    }

    public boolean containsProblems() {
        return !problems.isEmpty();
    }

    /**
     * @return the HTML the console shows: the file's path, then each problem on its own line
     */
    @Override
    public String toString() {
        StringBuilder html = new StringBuilder(String.valueOf(parsedFile)).append("<br>");
        for (String problem : problems) {
            html.append(problem).append("<br>");
        }
        return html.toString();
    }
}
