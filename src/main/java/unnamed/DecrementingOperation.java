/*
 * Runs the base decrement on the operand and then lowers its jjCatAfterMatch counter by one.
 */
package unnamed;

public class DecrementingOperation extends Operation {
  public DecrementingOperation(OperationSource field) {
    super(field);
  }

  @Override
  public void decrement(Operand operand) {
    super.decrement(operand);
    --operand.jjCatAfterMatch;
  }

}
