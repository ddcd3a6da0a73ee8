/**
 * What a name change carries beside the name. Nothing in this program
 * fires one, so it holds nothing.
 */
public final class ChangeInfo {
}
