/**
 * Something that a game action is aimed at.
 */
interface ActionTarget {
}
