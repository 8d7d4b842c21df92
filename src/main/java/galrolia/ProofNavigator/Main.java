package galrolia.ProofNavigator;

import galrolia.ProofNavigator.Commands.Command;

import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;

/**
 * The start: reads commands from standard input and executes them until the end of the input or
 * quit.
 */
public final class
Main {

  public static void
  main(String[] args) {

    State.reset(new PrintWriter(System.out, true));
    run(new InputStreamReader(System.in), null);
    State.getOut().flush();
  }

  /**
   * Reads and executes the commands of in (named file, or null for the standard input) with a
   * lexer of its own, then returns to the input it came from. Errors are printed with the file
   * name and line.
   */
  public static void
  run(Reader in, String file) {

    PNLexer lexer = new PNLexer(in);
    lexer.setFilename(file);
    State.pushLexer(lexer);
    try {
      PNParser parser = new PNParser(lexer);
      parser.setFilename(file);
      // The quit flag is global, so a quit inside a read file also ends every enclosing input.
      while(!State.isQuit()) {
        Command command = null;
        try {
          command = parser.main();
        }
        catch(Exception e) {
          // A parse exception becomes the error and leaves command null.
          State.setError(e.toString());
        }
        printError();
        // A null command (end of input or a parse exception) ends this input, after the error is
        // printed.
        if(command==null) break;
        // The line where this command's parse ended, taken before execute, tags the command's
        // errors.
        int line = lexer.getLine();
        command.execute();
        String error = State.getError();
        // Only errors of file input get a "file:line: " prefix; those of standard input are
        // printed as they are.
        if(error!=null && file!=null)
          State.setError(file+":"+line+": "+error);
        printError();
      }
    }
    finally {
      // Popped even when a command throws, so the lexer stack always matches the nested inputs.
      State.popLexer();
    }
  }

  private static void
  printError() {

    String error = State.getError();
    if(error==null) return;
    State.getOut().println("ERROR: "+error);
    State.getOut().flush();
    State.setError(null);
  }
}
