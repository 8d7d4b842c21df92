package galrolia.ProofNavigator.Commands;

import galrolia.ProofNavigator.Main;
import galrolia.ProofNavigator.State;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;

/**
 * read "file": executes the commands of the file, then goes on with the input it came from.
 */
public final class
Read extends Command {

  private String file;

  public
  Read(String file) {

    this.file = file;
  }

  public void
  execute() {

    Reader in;
    try {
      in = new FileReader(file);
    }
    catch(IOException e) {
      State.setError("cannot read file "+file);
      return;
    }
    // Main.run reads with a lexer of its own and pops it when done, so reading resumes in the
    // enclosing input.
    Main.run(in, file);
    try {
      // A failed close is ignored, since the file's commands have already run.
      in.close();
    }
    catch(IOException e) { }
  }

  public String
  toString() {

    return("read \""+file+"\";");
  }
}
