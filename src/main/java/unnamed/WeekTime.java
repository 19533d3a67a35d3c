package unnamed;

/** A moment of the week: TimeOfDay with its day set (AedTimesCard's name for it). */
public class WeekTime extends TimeOfDay {
}
