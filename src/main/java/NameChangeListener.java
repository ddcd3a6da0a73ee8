/**
 * This interface must be implemented by listeners that wish to be told
 * that a name changed.
 */
public interface NameChangeListener {
    /**
     * ChangeInfo has no members, so the whole change is in name.
     */
    public void nameChanged(String name, ChangeInfo info);
}
