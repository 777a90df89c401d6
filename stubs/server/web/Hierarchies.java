/*
 * Part of the stand-in for the "Live" web servers (server.web.WebServer): the endpoints of
 * asset hierarchies (creation, members, categories, in/out process, detection, and the aviation hierarchy services).
 */
package server.web;

final class Hierarchies implements Family {
}
