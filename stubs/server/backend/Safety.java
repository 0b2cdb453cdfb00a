// Part of the backend stand-in (see Backend): location and safety: report schedules, do-not-disturb, fences, tracks, alarms, family and allowed numbers, notices.
package backend;

public class Safety {

    static void register(Backend b) {
    }
}
