package unnamed;

/** A moment of the week: TimeOfDay with its day set (AedSummary's name for it). */
public class DayTime extends TimeOfDay {
}
