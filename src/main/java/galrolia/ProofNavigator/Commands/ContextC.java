package galrolia.ProofNavigator.Commands;

import galrolia.ProofNavigator.State;

import java.io.File;

/**
 * newcontext, newcontext "dir": leaves the open proof (saving it) and starts an empty context (no
 * declarations, no proofs); dir (made when missing) is where proofs are saved from now on.
 */
public final class
ContextC extends Command {

  private String dir;

  public
  ContextC(String dir) {

    this.dir = dir;
  }

  public void
  execute() {

    // The directory is made first, so a failure leaves the open proof and the current context
    // untouched.
    if(dir!=null && !new File(dir).isDirectory() && !new File(dir).mkdirs()) {
      State.setError("cannot make directory "+dir);
      return;
    }
    // The open proof is saved before the context is replaced.
    if(State.getProof()!=null) State.getProof().save();
    State.newContext(dir);
  }

  public String
  toString() {

    return(dir==null ? "newcontext;" : "newcontext \""+dir+"\";");
  }
}
