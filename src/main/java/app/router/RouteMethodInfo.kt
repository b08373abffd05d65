package app.router

typealias RouteMethodInfo = routing.RouteMethodInfo
