/*
 * Part of the stand-in for the "Live" web servers (server.web.WebServer): the endpoints of
 * location and rack updates, asset transfers between locations, and issue/receive to users.
 */
package server.web;

final class Transfers implements Family {
}
