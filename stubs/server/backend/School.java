// Part of the backend stand-in (see Backend): school and messages: home page, notices, messages, mailbox, contacts, scores, customer service, complaints, video.
package backend;

public class School {

    static void register(Backend b) {
    }
}
