/* Part of the company server replacement (stubs/server): the must-answer message endpoints of the xiaoguan module (app/mustmsg/*.do, app/emp/getTree.do). */
package qttserver;

class MustAnswerApi {

    static void register(CompanyServer s) {
    }
}
