/*
 * Declares the storage operations for users and events: inserting each kind, listing users,
 * bulk-deleting events, grouping events by name and setting a user's upload time.
 */
package app.statistics;

import com.fenvaro.promotion.statistics.po.Event;
import com.fenvaro.promotion.statistics.po.User;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface EventDao {
    long insertUser(User user);

    List<User> getUsers();

    void deleteEvents(Collection<Event> eventList);

    long insertEvent(Event event);

    Map<String, List<Event>> getEventsByName();

    void updateUploadTime(String userId, long uploadTime);
}
